/*
 * Lets Unity scripts queue event logs, flush them and read version information, with each call
 * using the application context of Unity's current activity. add parses a JSON-encoded event. Once
 * the log library answers, it posts the result to the StoveSDK object's CallMessage under the
 * caller's identifier, in the same envelope shape as the billing wrapper.
 */
package com.fenvozo.unity

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.unity3d.player.UnityPlayer
import org.json.JSONObject

/**
 * A [Log] factory for Unity
 */
object LogWrapper {

    private val objectName = "StoveSDK"

    private val functionName = "CallMessage"

    private val IdentifierKey = "identifier"

    private val ResultKey = "result"

    private val ValueKey = "value"

    /**
     * Adds an event to send a single event log.
     *
     * @param logEventString event to send.
     * @param identifier     id for the callback
     */
    @JvmStatic
    fun add(logEventString: String,
            identifier: String) {
        val applicationContext = UnityPlayer.currentActivity.applicationContext
        val logEvent = LogEvent.from(logEventString)
        // An unparseable event string logs a warning and returns, so Unity never receives a reply
        // for that identifier.
        logEvent ?: Logger.w("logEvent is null").run {
            return
        }
        Log.add(applicationContext, logEvent) { result ->
            val json = JSONObject().also {
                it.putIgnoreException(IdentifierKey, identifier)
                it.putIgnoreException(ValueKey, JSONObject().also { valuejson ->
                    valuejson.putIgnoreException(ResultKey, result.toJSONObject())
                })
            }.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, json)
        }
    }

    /**
     * Sends pending requests for log.
     *
     */
    @JvmStatic
    fun flush() {
        val applicationContext = UnityPlayer.currentActivity.applicationContext
        // There is no callback here, so Unity learns nothing about whether the pending logs were
        // sent.
        Log.flush(applicationContext)
    }

    /**
     * @return a version of log libraries
     */
    @JvmStatic
    fun getVersion(): String {
        return "2.4.0"
    }

    /**
     * @return a version of log libraries
     */
    @JvmStatic
    fun getSDKVersions(): String {
        val applicationContext = UnityPlayer.currentActivity.applicationContext
        // Converted with toString, so Unity receives the text form of whatever object Log returns.
        return Log.getSDKVersions(applicationContext).toString()
    }
}
