/*
 * Implements Provider for Firebase by running each push operation on the default thread and
 * logging its Result as a LogEvent. It then hands the Result to the caller's listener through a
 * runnable posted to the UI thread. Auth and localization changes trigger a token fetch finished
 * by LoginRunnable, but only while an access token exists. The message listener lives in the
 * companion object, so all instances share it. handleIntent turns a notification click into a log
 * event and a gateway token report, and opens an optional link.
 */
package com.fenvozo.push.firebase

import stove.push.firebase.internal.FetchSettingsResultRunnable
import stove.push.firebase.internal.FetchTokenResultRunnable
import stove.push.firebase.internal.LinkDialogResultRunnable
import stove.push.firebase.internal.LinkResultRunnable
import stove.push.firebase.internal.LoginRunnable
import stove.push.firebase.internal.ManageAccountResultRunnable
import stove.push.firebase.internal.RegisterPushResultRunnable
import stove.push.firebase.internal.UpdateSettingsResultRunnable

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.fenvozo.auth.Auth
import com.fenvozo.auth.AuthObserver
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.LocalizationObserver
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.push.PushSettings
import com.fenvozo.push.Provider

import org.json.JSONObject

class Firebase(context: Context) : Provider {
    companion object {
        const val Domain = "com.fenvozo.push.firebase"
        const val FirebaseServerError = 50101

        /**
         * Shared by every Firebase instance, so each call to setMessageListener replaces whatever
         * listener any instance set before.
         */
        internal var messageListener: ((data: Map<String, String>) -> Unit)? = null

        /**
         * Signed out means Auth currently returns no access token.
         */
        private fun isSignedOut(instance: Firebase): Boolean {
            return Auth.getAccessToken() == null
        }

        /**
         * Parameters are built only when a result is given, and settings are added only alongside
         * a result. With no result the event is logged with null parameters, as setMessageListener
         * does.
         */
        private fun logResult(instance: Firebase, context: Context, name: String, result: Result? = null, settings: PushSettings? = null) {
            val data: JSONObject?
            if (result != null) {
                data = JSONObject()
                putIgnoreException(data, "result", result.toJSONObject())
                if (settings != null) {
                    putIgnoreException(data, "settings", settings.toJSONObject())
                }
            } else {
                data = null
            }
            Log.add(context, LogEvent(name, parameters = data))
        }

        /**
         * The listener is wrapped in a TokenFetchTask and run on the default thread. Callers that
         * need the UI thread must post back themselves, as fetchToken does.
         */
        internal fun fetchTokenInternal(listener: (result: Result, token: String?) -> Unit) {
            ThreadHelper.runOnDefaultThread(TokenFetchTask(listener))
        }
    }

    init {
        // Re-fetches the token after an auth change, skipping it while signed out, and lets
        // LoginRunnable act on the outcome.
        AuthObserver.observe {
            if (!isSignedOut(this@Firebase)) {
                fetchToken(context, LoginRunnable(this@Firebase, context))
            }
        }

        // A locale change follows the same path as an auth change, so the push registration is
        // refreshed with the new localization.
        LocalizationObserver.observe {
            if (!isSignedOut(this@Firebase)) {
                fetchToken(context, LoginRunnable(this@Firebase, context))
            }
        }
    }

    override fun fetchToken(context: Context, listener: (result: Result, token: String?) -> Unit) {
        Logger.d("listener($listener)")

        // The order is log event, debug line, then the UI-thread callback, so the event is
        // recorded even if the caller's listener fails.
        Firebase.fetchTokenInternal { result, token ->
            logResult(this, context, "Push.fetchToken", result)
            Logger.d("result($result) token($token)")
            ThreadHelper.runOnUiThread(FetchTokenResultRunnable(listener, result, token))
        }
    }

    override fun registerPush(context: Context, token: String, listener: (result: Result) -> Unit) {
        Logger.d("context($context) token($token) listener($listener)")

        // ManageAccountResultRunnable receives the token, the context and this provider, and its
        // result is logged before reaching the listener on the UI thread.
        ThreadHelper.runOnDefaultThread(ManageAccountResultRunnable(token, context, this) { result ->
            logResult(this, context, "Push.registerPush", result)
            Logger.d("result($result)")
            ThreadHelper.runOnUiThread(RegisterPushResultRunnable(listener, result))
        })
    }

    override fun fetchPushSettings(context: Context, listener: (result: Result, settings: PushSettings?) -> Unit) {
        Logger.d("context($context) listener($listener)")

        // Settings are fetched off the UI thread, and only the Result is logged, not the fetched
        // settings.
        ThreadHelper.runOnDefaultThread(LinkDialogResultRunnable { result, settings ->
            logResult(this, context, "Push.fetchPushSettings", result)
            Logger.d("result($result) settings($settings)")
            ThreadHelper.runOnUiThread(FetchSettingsResultRunnable(listener, result, settings))
        })
    }

    override fun updatePushSettings(context: Context, settings: PushSettings, listener: (result: Result, settings: PushSettings?) -> Unit) {
        Logger.d("context($context) settings($settings) listener($listener)")

        ThreadHelper.runOnDefaultThread(LinkResultRunnable(settings) { result, updatedSettings ->
            // The log records the requested settings, the listener gets the returned ones
            logResult(this, context, "Push.updatePushSettings", result, settings)
            Logger.d("result($result) settings($updatedSettings)")
            ThreadHelper.runOnUiThread(UpdateSettingsResultRunnable(listener, result, updatedSettings))
        })
    }

    /**
     * providerCode is always "firebase", so any two Firebase instances are equal and share a hash
     * code. Any non-Firebase object yields null and compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        return providerCode == (other as? Firebase)?.providerCode
    }

    override fun hashCode(): Int {
        return providerCode.hashCode()
    }

    override fun setMessageListener(context: Context, listener: (data: Map<String, String>) -> Unit) {
        Logger.d("listener($listener)")

        // Stored before the log call, so the listener is in place even if logging fails.
        messageListener = listener
        logResult(this, context, "Push.setMessageListener")
    }

    override fun handleIntent(context: Context, intent: Intent?) {
        Logger.d("context($context) intent($intent)")

        // A null intent is ignored and logs nothing.
        if (intent == null) {
            return
        }

        // Only intents carrying a "pid" extra are handled. Without it, an "L" link extra is
        // ignored as well.
        intent.getStringExtra("pid")?.let { pid ->
            val data = JSONObject()
            putIgnoreException(data, "pid", pid)
            Log.add(context, LogEvent("Push.click", parameters = data))

            // The second argument is the URL used when no "gateway_url" constant is set.
            val gatewayUrl = Constants.get("gateway_url", "https://apis.gateway.example")
            // Fetches the token again so the gateway report can pair it with the clicked push id.
            Firebase.fetchTokenInternal(GatewayTokenReporter(gatewayUrl, pid))

            intent.getStringExtra("L")?.let { link ->
                val uri = Uri.parse(link)
                // FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a
                // non-Activity context, which this context may be.
                val launchable = Intent(Intent.ACTION_VIEW, uri)
                launchable.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                try {
                    context.startActivity(launchable)
                } catch (e: ActivityNotFoundException) {
                    // No activity can open the link; ignore it
                }
                return
            }
        }
    }

    val providerCode: String
        get() = "firebase"
}
