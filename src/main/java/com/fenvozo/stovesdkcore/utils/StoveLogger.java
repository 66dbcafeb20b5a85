package com.fenvozo.stovesdkcore.utils;

import android.util.Log;

import com.fenvozo.stovesdkcore.StoveConfig;

/**
 * The legacy layer's log, written to android.util.Log. Debug and info lines are written only while
 * {@link StoveConfig#STOVE_FLAG_SHOW_LOG} is on; warnings and errors always.
 */
public class StoveLogger {
    private static final String PREFIX = "Stove:";

    public static void d(String tag, String msg) {
        if (StoveConfig.STOVE_FLAG_SHOW_LOG) Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (StoveConfig.STOVE_FLAG_SHOW_LOG) Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(PREFIX + tag, String.valueOf(msg), t);
    }

    /** A timing line: the message with the current time in milliseconds, to measure delays between steps. */
    public static void printMessageForDelayCheck(String tag, String msg) {
        d(tag, msg + " @" + System.currentTimeMillis());
    }
}
