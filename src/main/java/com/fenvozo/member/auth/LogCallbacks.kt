package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import org.json.JSONObject

/**
 * Auth.initialize's end, given the device info: logs "initialize" with it, then posts the result
 * to the UI thread.
 */
internal class InitializeRunnable(
    private val activity: Activity,
    private val result: Result,
    private val listener: (Result) -> Unit
) : (JSONObject) -> Unit {
    override fun invoke(deviceInfo: JSONObject) {
        Auth.logEvent(activity.applicationContext, "initialize", result, deviceInfo = deviceInfo)
        ThreadHelper.runOnUiThread(UiResultRunnable(listener, result))
    }
}

/** The same for Auth.initialize with a game version. */
internal class InitializeVersionRunnable(
    private val activity: Activity,
    private val result: Result,
    private val listener: (Result) -> Unit
) : (JSONObject) -> Unit {
    override fun invoke(deviceInfo: JSONObject) {
        Auth.logEvent(activity.applicationContext, "initialize", result, deviceInfo = deviceInfo)
        ThreadHelper.runOnUiThread(UiResultRunnable(listener, result))
    }
}

/**
 * The listener of an auth log event. A login or registration event ([loggingTokens]) that could
 * not be sent is sent again at once with what else is queued.
 */
internal class LogCompletionCallback(
    private val loggingTokens: Boolean,
    private val context: android.content.Context
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (loggingTokens && !result.isSuccessful) {
            Log.flush(context)
        }
    }
}

/** The listener of the refresh's "login" log event: one that could not be sent is sent again at once. */
internal class LinkResultRunnable(private val context: android.content.Context) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (!result.isSuccessful) {
            Log.flush(context)
        }
    }
}

/**
 * Finishes the provider login body with the device info (the device id encrypted with the client
 * key as client_did) and hands it to the request.
 */
internal class ProviderLoginTask(
    private val publicKey: String,
    private val deviceId: String,
    private val requestBody: JSONObject,
    private val handler: ProviderLoginRequestTask
) : (JSONObject) -> Unit {
    override fun invoke(deviceInfo: JSONObject) {
        deviceInfo.putIgnoreException("client_did", Utils.encrypt(publicKey, deviceId))
        putIgnoreException(requestBody, "device_info", deviceInfo)
        handler(requestBody)
    }
}
