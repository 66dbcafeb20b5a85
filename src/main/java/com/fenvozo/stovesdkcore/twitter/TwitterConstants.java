package com.fenvozo.stovesdkcore.twitter;

public class TwitterConstants {
    /**
     * The OAuth timestamp (Unix time in seconds), taken once when this class is loaded. Twitter
     * accepts a timestamp only for a few minutes, so requests made long after that are refused.
     */
    public static String DEFAULT_VALUE_OAUTH_TIMESTAMP = String.valueOf(System.currentTimeMillis() / 1000);
}
