/*
 * Starts a captcha fetch for an activity or a fragment and wraps the caller's listener. When a
 * result arrives, the wrapper logs it as an event and then posts the caller's listener to the UI
 * thread through a result runnable. Captcha.fetch gets a fetch callback built from the host, the
 * provider, the prior result and the wrapped listener. Separately, deliverResult hands a result to
 * the single listener stored in pendingListener, at most once per stored listener.
 */
package com.fenvozo.auth.ui.captcha

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Provider
import com.fenvozo.auth.captcha.Captcha
import com.fenvozo.auth.ui.ActivityCaptchaFetchCallback
import com.fenvozo.auth.ui.ActivityCaptchaResultRunnable
import com.fenvozo.auth.ui.FragmentCaptchaFetchCallback
import com.fenvozo.auth.ui.FragmentCaptchaResultRunnable
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object CaptchaUI {
    // Listener waiting for a result handed over through deliverResult; cleared once used.
    @JvmField
    var pendingListener: ((result: Result, code: String?, meta: String?) -> Unit)? = null

    @JvmStatic
    fun load(
        activity: Activity,
        provider: Provider?,
        result: Result?,
        listener: (result: Result, code: String?, meta: String?) -> Unit
    ) {
        Logger.d("activity($activity) listener($listener)")

        // The wrapper logs on whatever thread invokes it; only the caller's listener is moved to
        // the UI thread.
        val wrapperListener = { result: Result, code: String?, meta: String? ->
            logResult(activity.applicationContext, "CaptchaUI.load", result)
            Logger.d("result($result)")
            ThreadHelper.runOnUiThread(ActivityCaptchaResultRunnable(listener, result, code, meta))
        }

        Captcha.fetch(activity.applicationContext, ActivityCaptchaFetchCallback(activity, provider, result, wrapperListener))
    }

    @JvmStatic
    fun load(
        fragment: Fragment,
        provider: Provider?,
        result: Result?,
        listener: (result: Result, code: String?, meta: String?) -> Unit
    ) {
        Logger.d("fragment($fragment) listener($listener)")

        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the result arrives.
        val wrapperListener = { result: Result, code: String?, meta: String? ->
            logResult(fragment.requireContext(), "CaptchaUI.load", result)
            Logger.d("result($result)")
            ThreadHelper.runOnUiThread(FragmentCaptchaResultRunnable(listener, result, code, meta))
        }

        Captcha.fetch(fragment.requireContext(), FragmentCaptchaFetchCallback(provider, result, fragment, wrapperListener))
    }

    /**
     * The result is serialised under the "result" key and recorded as a LogEvent tagged with
     * origin.
     */
    private fun logResult(context: Context, origin: String, result: Result) {
        val data = JSONObject()

        data.putIgnoreException("result", result.toJSONObject())

        Log.add(context, LogEvent(origin, parameters = data))
    }

    fun deliverResult(result: Result, code: String?, meta: String?) {
        // The listener is cleared before posting, so a second call made before the UI runnable
        // runs finds null and returns.
        val listener = pendingListener ?: return
        pendingListener = null

        ThreadHelper.runOnUiThread {
            // Any canceled result is replaced by the shared Result.canceledResult, so the listener
            // sees one canceled instance whatever the details of the cancellation.
            listener.invoke(if (result.isCanceled) Result.canceledResult else result, code, meta)
        }
    }
}
