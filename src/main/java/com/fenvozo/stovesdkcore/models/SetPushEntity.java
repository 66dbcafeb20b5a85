package com.fenvozo.stovesdkcore.models;

/**
 * The empty body of the push on/off request; the state is in the URL.
 */
public class SetPushEntity {
}
