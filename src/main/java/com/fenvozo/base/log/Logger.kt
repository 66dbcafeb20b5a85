package com.fenvozo.base.log

import android.util.Log

/**
 * Writes the SDK's messages to android.util.Log, all under one tag.
 */
object Logger {
    private const val Tag = "FenvozoSDK"

    fun d(msg: String) {
        Log.d(Tag, msg)
    }

    fun v(msg: String) {
        Log.v(Tag, msg)
    }

    fun w(msg: String) {
        Log.w(Tag, msg)
    }

    /**
     * Whether the tag is logged at level (an android.util.Log level), so that callers can skip
     * building a message that would not be written.
     */
    fun isLoggable(level: Int): Boolean = Log.isLoggable(Tag, level)
}
