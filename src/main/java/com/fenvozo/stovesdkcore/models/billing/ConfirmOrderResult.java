package com.fenvozo.stovesdkcore.models.billing;

import com.fenvozo.stovesdkcore.models.BaseResult;

/**
 * The server's answer to an order confirmation; only its code and message are read.
 */
public class ConfirmOrderResult extends BaseResult {
}
