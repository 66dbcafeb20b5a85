/*
 * Runs a login that goes through an external app reached by StoveAppScheme. login stores the
 * caller's listener and a map updater in companion fields, then launchStoveApp posts device and
 * game data to the tempcode endpoint. On success AuthActivityLauncher starts AuthActivity with
 * that code. When the app's result comes back, stoveAppResult reads return_code and, on success,
 * exchanges the auth code at the valid_authcode endpoint. LoginResultDispatcher then hands the
 * outcome to the stored callbacks once. Because these callbacks live in the companion, a second
 * login before a result arrives replaces the first one's callbacks.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

import org.json.JSONObject

import kotlin.jvm.JvmStatic

open class StoveAppProvider : Provider {

    companion object {
        const val StoveAppScheme = "mstove://slogin?authorization="
        const val StoveAppLoginRequestCode = 8001

        // Pending login callbacks, consumed once when the Stove app result arrives
        private var pendingListener: ((Result, Map<String, String>) -> Unit)? = null
        /**
         * Set together with pendingListener in login. Each is cleared by LoginResultDispatcher
         * before it is invoked, so a repeated result cannot fire them twice.
         */
        private var pendingMapListener: ((Map<String, String>) -> Unit)? = null

        @JvmStatic
        fun isInstalled(context: Context): Boolean {
            val uri = Uri.parse(StoveAppScheme)
            val intent = Intent(Intent.ACTION_VIEW, uri)

            return Utils.canStartActivity(context, intent)
        }

        /**
         * Exchanges the app's auth code by posting device id, auth code, market game id and app
         * version as JSON. AuthCodeRequestCallback reports back through listener. Missing
         * gateway_url or market_game_id constants fall back to the defaults passed to
         * Constants.get.
         */
        private fun fetchAuthCode(
            context: Context,
            authCode: String,
            listener: (Result, String?) -> Unit,
        ) {
            val gatewayUrl = Constants.get("gateway_url", "https://apis.gateway.example")
            val marketGameId = Constants.get("market_game_id", "")
            val languageString = Localization.getLanguageString(context)
            val headers = AuthApi.buildHeaders(null, languageString)
            val jsonBody =
                JSONObject().apply {
                    putIgnoreException("device_id", Utils.getDeviceId(context))
                    putIgnoreException("authcode", authCode)
                    putIgnoreException("market_game_id", marketGameId)
                    putIgnoreException("game_version", Utils.getAppVersion(context))
                }
            val authCodeListener = AuthCodeListener(listener)
            val url = "${gatewayUrl}/auth/v3/valid_authcode"

            Network.performRequest(
                Request(
                    url,
                    HttpMethod.POST,
                    jsonBody.toString().toByteArray(),
                    "application/json",
                    headers,
                ),
                AuthCodeRequestCallback(authCodeListener),
            )
        }

        private fun stoveAppResultInternal(
            context: Context,
            data: Intent?,
            listener: (Result, Map<String, String>) -> Unit,
        ) {
            // A null intent and a missing extra both give -1, which is handled below as a cancel.
            val returnCode = if (data != null) data.getIntExtra("return_code", -1) else -1

            val result =
                when (returnCode) {
                    0 -> {
                        val authCode = if (data != null) data.getStringExtra("authcode") else ""
                        // Success does not call listener directly. TempTokenListener wraps the
                        // exchanged code as refresh_token and calls it when the request finishes,
                        // hence the early return.
                        fetchAuthCode(context, authCode ?: "", TempTokenListener(listener))
                        return
                    }

                    -1, 1001 -> Result.canceledResult
                    else -> {
                        val returnMessage = if (data != null) data.getStringExtra("return_message") else ""
                        // Any other code becomes a server-domain failure carrying the app's code
                        // and message, e.g. return_code 5 with message "m" gives
                        // Result("com.fenvozo.server", 5, "m").
                        Result("com.fenvozo.server", returnCode, returnMessage ?: "")
                    }
                }

            listener(
                result,
                emptyMap(),
            )
        }

        internal fun stoveAppResult(
            context: Context,
            data: Intent?,
        ) {
            // Always routes to the shared dispatcher. If login has not stored callbacks first,
            // nothing is notified.
            stoveAppResultInternal(context, data, LoginResultDispatcher)
        }

        private object LoginResultDispatcher : (Result, Map<String, String>) -> Unit {
            override fun invoke(
                result: Result,
                resultToken: Map<String, String>,
            ) {
                // Provider map 업데이트
                pendingMapListener?.let { updateMap ->
                    pendingMapListener = null
                    // Only a token map with a non-empty refresh_token is cached in the provider.
                    // Failures and empty codes store an empty map, so the next login goes through
                    // the app again.
                    updateMap(if (resultToken["refresh_token"].isNullOrEmpty()) emptyMap() else resultToken)
                }

                // 사용자 listener 호출
                pendingListener?.let { callback ->
                    pendingListener = null
                    // Posts the user callback to the UI thread through ThreadHelper, while the map
                    // update above runs on the calling thread.
                    ThreadHelper.runOnUiThread(
                        object : Runnable {
                            override fun run() {
                                callback(result, resultToken)
                            }
                        },
                    )
                }
            }
        }
    }

    /**
     * A non-empty map means an earlier login succeeded; login then returns it without contacting
     * the app.
     */
    override var map: Map<String, String> = emptyMap()

    override val providerType: Int = 100

    override val providerCode: String = "SA"

    override fun login(
        activity: Activity,
        listener: (Result, Map<String, String>) -> Unit,
    ) {
        // Returning the cached map here leaves both pending callbacks untouched for this call.
        if (map.isNotEmpty()) {
            listener(Result.successResult, map)
            return
        }

        pendingListener = listener
        // The updater captures this instance, so the token lands in the map of the provider that
        // started the login.
        pendingMapListener = { resultToken -> map = resultToken }

        launchStoveApp(activity, LoginListenerWrapper(listener))
    }

    fun launchStoveApp(
        activity: Activity,
        function: (Result, Map<String, String>) -> Unit,
    ) {
        val context = activity.applicationContext

        // Without a handler for the scheme, the login ends as canceled with an empty map and no
        // request is sent.
        if (!isInstalled(context)) {
            function(Result.canceledResult, emptyMap<String, String>())
            return
        }

        val launcher =
            AuthActivityLauncher(
                context,
                activity,
                function,
            )

        val applicationContext = activity.applicationContext

        val gatewayUrl = Constants.get("gateway_url", "https://apis.gateway.example")
        val marketGameId = Constants.get("market_game_id", "")
        val languageString = Localization.getLanguageString(applicationContext)
        val headers = AuthApi.buildHeaders(null, languageString)

        val jsonBody =
            JSONObject()
                .apply {
                    putIgnoreException("device_id", Utils.getDeviceId(applicationContext))
                    putIgnoreException("market_game_id", marketGameId)
                    putIgnoreException("game_version", Utils.getAppVersion(applicationContext))
                    putIgnoreException("key_hash", Constants.get("key_hash", ""))
                }

        // AuthActivityLauncher expects a (result, tempcode) pair and opens AuthActivity only when
        // the result is successful.
        val tempCodeListener = TempCodeListener(launcher)

        val url = "${gatewayUrl}/auth/v4/tempcode"
        Network.performRequest(
            Request(
                url,
                HttpMethod.POST,
                jsonBody.toString().toByteArray(),
                "application/json",
                headers,
            ),
            TempCodeRequestCallback(tempCodeListener),
        )
    }
}
