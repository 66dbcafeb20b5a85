package com.fenvozo.stovesdkcore;

/**
 * Build switches of the legacy layer, off in production.
 */
public class StoveConfig {
    /** Sends the terms requests as if from abroad (header x-forwarded-for), to test the global terms. */
    public static boolean STOVE_TEST_FLAG_TERMS_GLOBAL_IP_ADDRESS = false;

    /** Turns on the SDK's log output, the developer toasts and WebView debugging. */
    public static boolean STOVE_FLAG_SHOW_LOG = false;
}
