/*
 * Drives login through the external login app: it checks that some app handles the mstove scheme,
 * asks the gateway for a temporary code, then starts AuthActivity with that code. The external
 * app's result comes back through stoveAppResult, which turns the return code into a Result and an
 * authcode map and hands both to ResultDispatcher. login must run first, because it stores the
 * listeners in companion-level state that ResultDispatcher clears and invokes once. A successful
 * map is cached in the provider's map, so later login calls answer at once.
 */
package com.fenvozo.auth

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

/**
 * stove app으로 로그인을 위한 provider
 * 1) 버전에 맞는 tempcode를 받아와야 함
 * 2) Activity 생성하고  intent에 tempcode 넣어서 전달
 */
internal class StoveAppProvider : Provider {
    companion object {
        internal const val StoveAppScheme = "mstove://slogin?authorization="

        internal const val StoveAppLoginRequestCode = 8001

        /**
         * These are shared by every instance. login sets them, and ResultDispatcher clears each
         * one before calling it, so each stored listener fires at most once per login.
         */
        private var pendingListener: ((Result, Map<String, String>) -> Unit)? = null
        private var pendingMapListener: ((Map<String, String>) -> Unit)? = null

        /**
         * The map listener runs first, on the calling thread, so the provider's map is updated
         * before the caller's listener, which is posted to the UI thread, sees the result.
         */
        private object ResultDispatcher : (Result, Map<String, String>) -> Unit {
            override fun invoke(result: Result, map: Map<String, String>) {
                pendingMapListener?.let {
                    pendingMapListener = null
                    it.invoke(map)
                }

                pendingListener?.let {
                    pendingListener = null
                    ThreadHelper.runOnUiThread { it.invoke(result, map) }
                }
            }
        }

        /**
         * 로그인 앱 설치 여부
         */
        @JvmStatic
        fun isInstalled(context: Context): Boolean {
            // The app counts as installed when some activity can handle ACTION_VIEW on the scheme
            // URI, even though its authorization parameter is empty.
            return Uri.parse(StoveAppScheme).let {
                Intent(Intent.ACTION_VIEW, it).let { intent ->
                    Utils.canStartActivity(context, intent)
                }
            }
        }

        // authcode를 서버에서 검증
        private fun fetchAuthCode(
            context: Context,
            authCode: String,
            listener: (Result, String) -> Unit
        ) {
            val gatewayServer = Constants.get("gateway_url", "https://gateway.example")
            val marketId = Constants.get("market_game_id", "")

            val language = Localization.getLanguageString(context)
            val headers = HeaderBuilder.createHeaders(language = language)
            val json = JSONObject().apply {
                putIgnoreException("device_id", Utils.getDeviceId(context))
                putIgnoreException("authcode", authCode)
                putIgnoreException("market_game_id", marketId)
                putIgnoreException("game_version", Utils.getAppVersion(context))
            }

            // The server reply reaches listener through AuthCodeCallback wrapped in
            // AuthCodeListener.
            val authCodeCallback = AuthCodeCallback(listener)
            val request = Request(
                fullUrl = "${gatewayServer}/auth/v3/valid_authcode",
                httpMethod = HttpMethod.POST,
                body = json.toString().toByteArray(),
                contentType = "application/json",
                headers = headers
            )
            Network.performRequest(
                request,
                AuthCodeListener(authCodeCallback)
            )
        }

        private fun stoveAppResultInternal(
            context: Context,
            data: Intent?,
            listener: (Result, Map<String, String>) -> Unit
        ) {
            // A null intent and a missing extra both become -1 and so read as a cancel. For
            // example, data == null gives resultCode -1 and Result.canceledResult.
            val resultCode = data?.getIntExtra("return_code", -1) ?: -1

            val result: Result
            val resultMap: Map<String, String>

            when (resultCode) {
                -1 -> {
                    result = Result.canceledResult
                    resultMap = emptyMap()
                }

                0 -> {
                    // A missing authcode extra still yields success, with an empty authcode value
                    // in the map that ResultDispatcher stores into the provider.
                    val authCode = data?.getStringExtra("authcode") ?: ""
                    resultMap = mutableMapOf<String, String>().apply {
                        put("authcode", authCode)
                    }
                    result = Result.successResult
                }

                // Code 1001 is handled the same way as -1: a cancel with an empty map.
                1001 -> {
                    result = Result.canceledResult
                    resultMap = emptyMap()
                }

                else -> {
                    // Any other code becomes an error in the com.fenvozo.server domain that keeps
                    // the app's code and message, so code 2003 stays 2003.
                    val errorMessage = data?.getStringExtra("return_message")
                        ?: ""
                    result = Result("com.fenvozo.server", resultCode, errorMessage)
                    resultMap = emptyMap()
                }
            }

            listener.invoke(result, resultMap)
        }

        internal fun stoveAppResult(context: Context, data: Intent?) {
            // This ties the activity result to whatever listeners the last login call left
            // pending. If none are pending, nothing is delivered.
            stoveAppResultInternal(context, data, ResultDispatcher)
        }
    }

    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // A non-empty map means an earlier login succeeded, so the cached map is returned with
        // success and no request is made.
        if (map.isNotEmpty()) {
            listener.invoke(Result.successResult, map)
        } else {
            pendingListener = listener
            // Every dispatched result replaces the cached map, so a cancel or an error resets it
            // to empty and the next login starts over.
            pendingMapListener = {
                map = it
            }
            // Failures before AuthActivity starts, such as the app not being installed or the
            // tempcode request failing, reach listener directly through LoginCallback, not through
            // ResultDispatcher.
            startLogin(activity, LoginCallback(listener))
        }
    }

    private class LoginCallback(
        private val listener: (Result, Map<String, String>) -> Unit
    ) : (Result, Map<String, String>) -> Unit {
        override fun invoke(result: Result, map: Map<String, String>) {
            listener.invoke(result, map)
        }
    }

    fun startLogin(
        activity: Activity,
        listener: (Result, Map<String, String>) -> Unit
    ) {
        val context = activity.applicationContext

        val isInstalled = isInstalled(context)
        if (!isInstalled) {
            listener.invoke(Result.canceledResult, emptyMap())
            return
        }

        val authCodeHandler = AuthCodeHandler(context, activity, listener)
        // The tempcode response flows from NetworkListener to TempCodeListener to AuthCodeHandler,
        // which either launches AuthActivity or reports the failure.
        val tempCodeListener = TempCodeListener(authCodeHandler)

        val gatewayServer = Constants.get("gateway_url", "https://gateway.example")
        val marketId = Constants.get("market_game_id", "")

        val language = Localization.getLanguageString(activity.applicationContext)
        val headers = HeaderBuilder.createHeaders(language = language)
        val json = JSONObject().apply {
            putIgnoreException("device_id", Utils.getDeviceId(activity.applicationContext))
            putIgnoreException("market_game_id", marketId)
            putIgnoreException("game_version", Utils.getAppVersion(activity.applicationContext))
            // Unlike the authcode validation body, this request also carries the key_hash
            // constant, which is empty when unset.
            putIgnoreException("key_hash", Constants.get("key_hash", ""))
        }

        val request = Request(
            fullUrl = "${gatewayServer}/auth/v4/tempcode",
            httpMethod = HttpMethod.POST,
            body = json.toString().toByteArray(),
            contentType = "application/json",
            headers = headers
        )
        Network.performRequest(
            request,
            NetworkListener(tempCodeListener)
        )
    }

    private class AuthCodeHandler(
        private val context: Context,
        private val activity: Activity,
        private val listener: (Result, Map<String, String>) -> Unit,
    ) : (Result, String) -> Unit {
        override fun invoke(result: Result, tempCode: String) {
            if (result.isSuccessful) {
                // authcode를 AuthActivity. 에서 요청 할 것이기 때문에 Temp만 넣어준다.
                val intent = Intent(context, AuthActivity::class.java)
                intent.putExtra("tempcode", tempCode)
                // Starting from the activity rather than the application context means no new-task
                // flag is needed. The listener is not called here and waits for the external app's
                // result.
                activity.startActivity(intent)
            } else {
                listener(result, emptyMap())
            }
        }
    }

    private class AuthCodeCallback(
        private val listener: (Result, String) -> Unit
    ) : (Result, String) -> Unit {
        override fun invoke(result: Result, authCode: String) {
            listener.invoke(result, authCode)
        }
    }

    override val providerType: Int
        get() = 100

    override val providerCode = "SA"
    /**
     * Holds the last dispatched result map. It is written only by pendingMapListener and read by
     * login.
     */
    override var map = emptyMap<String, String>()
}
