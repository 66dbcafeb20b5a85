/*
 * Starts captcha fetch and reload requests on a background thread and returns each outcome to the
 * caller on the UI thread. Each public method builds a task whose completion lambda first logs the
 * result as an event. It then posts a UI callback that carries the listener together with the
 * result, key and uri. Both paths share logResult.
 */
package com.fenvozo.member.auth.captcha

import android.content.Context

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.CaptchaFetchTask
import com.fenvozo.member.auth.CaptchaFetchUiCallback
import com.fenvozo.member.auth.CaptchaReloadTask
import com.fenvozo.member.auth.CaptchaReloadUiCallback

import org.json.JSONObject

object Captcha {
    @JvmStatic
    fun fetch(context: Context, listener: (result: Result, key: String?, uri: String?) -> Unit) {
        Logger.d("context($context) listener($listener)")

        // The completion lambda runs on the worker thread, so the event log is written there
        // before the UI callback is queued.
        CaptchaFetchTask { result, key, uri ->
            Logger.d("result($result)")
            logResult(context, "Captcha.fetch", result)

            ThreadHelper.runOnUiThread(
                CaptchaFetchUiCallback(listener, result, key, uri)
            )
        }.let {
            ThreadHelper.runOnDefaultThread(it)
        }
    }

    @JvmStatic
    fun reload(context: Context, listener: (result: Result, key: String?, uri: String?) -> Unit) {
        Logger.d("context($context) listener($listener)")

        CaptchaReloadTask { result, key, uri ->
            logResult(context, "Captcha.reload", result)
            Logger.d("result($result)")

            ThreadHelper.runOnUiThread(
                CaptchaReloadUiCallback(listener, result, key, uri)
            )
        }.let {
            ThreadHelper.runOnDefaultThread(it)
        }
    }

    /**
     * Wraps the result's JSON under the "result" key and records it as an event named by
     * entryPoint.
     */
    private fun logResult(context: Context, entryPoint: String, result: Result) {
        val detailsResult = JSONObject()
        detailsResult.putIgnoreException("result", result.toJSONObject())

        Log.add(
            context = context,
            logEvent = LogEvent(entryPoint, parameters = detailsResult)
        )
    }
}
