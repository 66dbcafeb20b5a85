package com.fenvozo.stovesdkcore.models;

/**
 * The server's answer; only its code and message are read.
 */
public class PlayerProfilesEntity extends BaseResult {
}
