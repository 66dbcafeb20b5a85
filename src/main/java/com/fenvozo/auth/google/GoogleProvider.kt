/*
 * Starts a Google sign-in by launching GoogleSignInActivity and passes the outcome back to the
 * caller's listener. login stores the listener and a lambda that saves the map in companion
 * fields. GoogleSignInActivity later drives both through loginResult. Because those fields live in
 * the companion, only one sign-in can be pending at a time. A second login call made before a
 * result arrives replaces the first listener.
 */
package com.fenvozo.auth.google

import android.app.Activity
import android.content.Intent
import com.fenvozo.auth.Provider
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

class GoogleProvider : Provider {
    override val providerType: Int = 9
    override val providerCode: String = "GP"

    override var map: Map<String, String> = emptyMap()

    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // Once a sign-in has filled map, later calls reuse it with a success result and never open
        // the activity again. A failed run stores an empty map, so it does not block a retry.
        if (map.isNotEmpty()) {
            listener(Result.successResult, map)
            return
        }

        loginCallback = listener
        mapCallback = { map = it }

        ThreadHelper.runOnUiThread {
            activity.startActivity(Intent(activity.applicationContext, GoogleSignInActivity::class.java))
        }
    }

    companion object {
        const val RequestCodeSignIn = 3030
        const val WebClientIdKey = "com.fenvozo.auth.google.web_client_id"
        const val Domain = "com.fenvozo.auth.google"

        const val GoogleConfigError = 30301
        const val GoogleServerError = 30302

        private val configErrorResult by lazy {
            Result(
                Domain,
                GoogleConfigError,
                "GoogleConfigError",
                mapOf("suggestion" to "set $WebClientIdKey to meta-data in AndroidManifest.xml")
            )
        }

        internal fun getGoogleServerErrorResult(statusCode: Int, description: String = "", message: String = "") =
            Result(
                Domain,
                GoogleServerError,
                message,
                mapOf("statusCode" to statusCode.toString(), "description" to description)
            )

        private var loginCallback: ((Result, Map<String, String>) -> Unit)? = null
        private var mapCallback: ((Map<String, String>) -> Unit)? = null

        /**
         * Each callback is cleared before it runs, so a repeated call delivers nothing. The map is
         * saved straight away on the calling thread, while the listener is posted to the UI
         * thread.
         */
        internal fun loginResult(result: Result, map: Map<String, String>) {
            mapCallback?.run {
                mapCallback = null
                invoke(map)
            }

            loginCallback?.run {
                loginCallback = null
                ThreadHelper.runOnUiThread { invoke(result, map) }
            }
        }

        internal fun getGoogleConfigErrorResult() = configErrorResult
    }
}
