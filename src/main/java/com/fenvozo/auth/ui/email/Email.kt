/*
 * Entry points for email-account authentication: login, registration, password check, change, find
 * and reset, and email verification. Each public method logs its call with the email and password
 * left out, moves its work off the caller's thread, and builds a JSON request against a gateway
 * URL read from Constants. Results come back through the handler and callback classes, and login
 * and register results are posted to the UI thread. Game registration and password change first
 * pass through requestInitToken, which reuses the initToken held in this object when it is
 * non-empty and otherwise fetches device info before posting to the init endpoint. Captcha submit
 * and verify events are logged only when userInfo carries a header map with a Captcha-Key.
 */
package com.fenvozo.auth.ui.email

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.AuthRequests
import com.fenvozo.auth.ui.ChangePasswordCallback
import com.fenvozo.auth.ui.CheckPasswordResponseHandler
import com.fenvozo.auth.ui.DeviceInfoCallback
import com.fenvozo.auth.ui.FetchVerifiedCallback
import com.fenvozo.auth.ui.FetchVerifiedResponseHandler
import com.fenvozo.auth.ui.FindPasswordCallback
import com.fenvozo.auth.ui.FindPasswordResponseHandler
import com.fenvozo.auth.ui.InitResponseHandler
import com.fenvozo.auth.ui.InitResultCallback
import com.fenvozo.auth.ui.LoginForGameTaskRunnable
import com.fenvozo.auth.ui.LoginForGameUiRunnable
import com.fenvozo.auth.ui.LoginTaskRunnable
import com.fenvozo.auth.ui.LoginUiRunnable
import com.fenvozo.auth.ui.PasswordCheckCallback
import com.fenvozo.auth.ui.RegisterForGameInitCallback
import com.fenvozo.auth.ui.RegisterForGameUiRunnable
import com.fenvozo.auth.ui.RegisterTaskRunnable
import com.fenvozo.auth.ui.RegisterUiRunnable
import com.fenvozo.auth.ui.ResetPasswordCallback
import com.fenvozo.auth.ui.ResetPasswordResponseHandler
import com.fenvozo.auth.ui.VerifyAnotherCallback
import com.fenvozo.auth.ui.VerifyCallback
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.CommonLog
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONObject

object Email {
    const val Domain = "com.fenvozo.auth.email"

    // Server Error Code Start

    const val WrongPasswordServerError = 10101
    /**
     * These codes are public constants so callers can compare result codes against them; the
     * values come from the server, so renumbering them would break those comparisons.
     */
    const val AlreadyRegisteredEmailServerError = 10124
    const val AlreadyVerifiedEmailServerError = 10140
    const val UnRegisteredEmailServerError = 10102
    const val UnRegisteredEmailServerError_AuthSign = 43000
    const val DidNotChangeServerError = 10171
    const val InvalidPasswordRulesServerError = 10168
    const val InvalidPasswordRulesServerError_AuthSign = 41004

    // Server Error Code End

    const val DoLogin = 30101

    /**
     * Shared by every caller in the process. An empty string means no token is held, and
     * requestInitToken skips the network only when this is non-empty.
     */
    internal var initToken = ""

    /**
     * Wraps the plain lambda in DeviceInfoCallback for CommonLog.makeDeviceInfoAsync;
     * requestInitToken does all of its network work inside this callback.
     */
    private fun withDeviceInfo(context: Context, callback: (JSONObject) -> Unit) {
        CommonLog.makeDeviceInfoAsync(context, DeviceInfoCallback(callback))
    }

    /**
     * Matches buildTermsBody except that the service id comes from getServiceId(), which is chosen
     * by environment, instead of the "service_id" constant. Example: with environment "sandbox",
     * terms (seq 1, agreed, "222"), (seq 2, not agreed, "222") and (seq 3, agreed, "10") give
     * terms_nos [1] and service_id "222".
     */
    internal fun buildTermsBodyWithServiceId(
        termsOfService: List<TermsOfServiceData>
    ): JSONObject {
        // A missing nation or ip is sent as an empty string rather than being left out of the
        // body.
        val nation = Constants.get("nation", "")
        val ip = Constants.get("ip", "")
        val termIds = JSONArray()

        for (data in termsOfService) {
            // A term is kept only if it is both agreed and tied to the current service id;
            // getServiceId() re-reads the environment for every item.
            if (data.isAgreed && getServiceId() == data.serviceId) {
                termIds.put(data.sequence)
            }
        }

        val body = JSONObject()
        // These fields are fixed for every request; only service_id, terms_nos, nation and ip
        // vary.
        body.putIgnoreException("service_type", "stove.game_id")
        body.putIgnoreException("service_id", getServiceId())
        body.putIgnoreException("viewarea_id", "STC_REMO")
        body.putIgnoreException("platform", "MOBILE")
        body.putIgnoreException("terms_nos", termIds)
        body.putIgnoreException("nation", nation)
        body.putIgnoreException("ip", ip)

        return body
    }

    /**
     * Runs LoginTaskRunnable on the default thread. Its callback logs the outcome and then hands
     * listener, result and map to LoginUiRunnable on the UI thread.
     */
    @JvmStatic
    fun login(
        context: Context,
        email: String,
        password: String,
        userInfo: Map<String, Any>? = null,
        listener: (Result, Map<String, String?>?) -> Unit
    ) {
        Logger.d("context($context) email(ignored) password(ignored) userInfo($userInfo) listener($listener)")

        // The captcha submit event is logged before the request and the verify event after it
        // carries the result; both use type "login".
        if (hasCaptchaKey(userInfo)) {
            logEvent(context, "captcha.submit", type = "login")
        }

        ThreadHelper.runOnDefaultThread(
            LoginTaskRunnable(context, email, password, userInfo) { result, map ->
                logEvent(context, "Email.login", result, provider = EmailProvider())

                if (hasCaptchaKey(userInfo)) {
                    logEvent(context, "captcha.verify", result, type = "login")
                }

                Logger.d("result($result) map(ignored)")
                ThreadHelper.runOnUiThread(LoginUiRunnable(listener, result, map))
            }
        )
    }

    /**
     * Same flow as login, but it logs "Email.loginForGame" and uses the game runnables. Note that
     * LoginForGameTaskRunnable takes the callback before userInfo, email and password.
     */
    @JvmStatic
    fun loginForGame(
        context: Context,
        email: String,
        password: String,
        userInfo: Map<String, Any>? = null,
        listener: (Result, Map<String, String?>?) -> Unit
    ) {
        Logger.d("context($context) email(ignored) password(ignored) userInfo($userInfo) listener($listener)")

        if (hasCaptchaKey(userInfo)) {
            logEvent(context, "captcha.submit", type = "login")
        }

        ThreadHelper.runOnDefaultThread(
            LoginForGameTaskRunnable(
                context,
                { result, map ->
                    logEvent(context, "Email.loginForGame", result, provider = EmailProvider())

                    if (hasCaptchaKey(userInfo)) {
                        logEvent(context, "captcha.verify", result, type = "login")
                    }

                    Logger.d("result($result) map(ignored)")
                    ThreadHelper.runOnUiThread(LoginForGameUiRunnable(listener, result, map))
                },
                userInfo,
                email,
                password
            )
        )
    }

    /**
     * Like login, but the terms list is passed to RegisterTaskRunnable and the captcha events use
     * type "register".
     */
    @JvmStatic
    fun register(
        context: Context,
        email: String,
        password: String,
        list: List<TermsOfServiceData>,
        userInfo: Map<String, Any>? = null,
        listener: (Result, Map<String, String?>?) -> Unit
    ) {
        Logger.d("context($context) email(ignored) password(ignored) list($list) userInfo($userInfo) listener($listener)")

        if (hasCaptchaKey(userInfo)) {
            logEvent(context, "captcha.submit", type = "register")
        }

        ThreadHelper.runOnDefaultThread(
            RegisterTaskRunnable(context, email, password, userInfo, list) { result, map ->
                logEvent(context, "Email.register", result, provider = EmailProvider())

                if (hasCaptchaKey(userInfo)) {
                    logEvent(context, "captcha.verify", result, type = "register")
                }

                Logger.d("result($result) map(ignored)")
                ThreadHelper.runOnUiThread(RegisterUiRunnable(listener, result, map))
            }
        )
    }

    /**
     * Unlike register, this does not start a background thread itself. It first obtains an init
     * token, and RegisterForGameInitCallback then carries the credentials and terms into the
     * registration, ending in registerCallback.
     */
    @JvmStatic
    fun registerForGame(
        context: Context,
        email: String,
        password: String,
        list: List<TermsOfServiceData>,
        userInfo: Map<String, Any>? = null,
        listener: (Result, Map<String, String?>?) -> Unit
    ) {
        Logger.d("context($context) email(ignored) password(ignored) list($list) userInfo($userInfo) listener($listener)")

        if (hasCaptchaKey(userInfo)) {
            logEvent(context, "captcha.submit", type = "register")
        }

        // registerCallback is the final step: it logs the outcome and then posts the listener to
        // the UI thread through RegisterForGameUiRunnable.
        val registerCallback: (Result, Map<String, String?>?) -> Unit =
            { result, map ->
                logEvent(context, "Email.registerForGame", result, provider = EmailProvider())

                if (hasCaptchaKey(userInfo)) {
                    logEvent(context, "captcha.verify", result, type = "register")
                }

                Logger.d("result($result) map(ignored)")
                ThreadHelper.runOnUiThread(RegisterForGameUiRunnable(listener, result, map))
            }

        // When initToken is already cached, requestInitToken calls back right away on the caller's
        // thread, so registration begins on that thread.
        requestInitToken(
            context,
            RegisterForGameInitCallback(
                registerCallback,
                context,
                userInfo,
                email,
                password,
                list
            )
        )
    }

    /**
     * Builds the terms agreement body with the service id read from the "service_id" constant.
     * Example: service id "10" and terms (seq 4, agreed, "10") and (seq 5, agreed, "274") give
     * terms_nos [4].
     */
    internal fun buildTermsBody(
        termsOfService: List<TermsOfServiceData>
    ): JSONObject {
        val serviceId = Constants.get("service_id", "")
        val nation = Constants.get("nation", "")
        val ip = Constants.get("ip", "")
        val termIds = JSONArray()

        for (data in termsOfService) {
            if (data.isAgreed && serviceId == data.serviceId) {
                termIds.put(data.sequence)
            }
        }

        val body = JSONObject()
        body.putIgnoreException("service_type", "stove.game_id")
        body.putIgnoreException("service_id", serviceId)
        body.putIgnoreException("viewarea_id", "STC_REMO")
        body.putIgnoreException("platform", "MOBILE")
        body.putIgnoreException("terms_nos", termIds)
        body.putIgnoreException("nation", nation)
        body.putIgnoreException("ip", ip)

        return body
    }

    /**
     * Only non-null arguments become parameters. Example: logEvent(ctx, "captcha.submit", type =
     * "login") logs parameters {"type":"login"} with no result or join_method.
     */
    private fun logEvent(
        context: Context, event: String,
        result: Result? = null,
        provider: Provider? = null,
        type: String? = null
    ) {
        val params = JSONObject()
        result?.let { params.putIgnoreException("result", it.toJSONObject()) }
        type?.let { params.putIgnoreException("type", it) }
        provider?.let { params.putIgnoreException("join_method", it.providerCode) }
        Log.add(context, LogEvent(event, parameters = params))
    }

    // Uses the cached init token, or requests a new one together with the device info.
    internal fun requestInitToken(
        context: Context,
        listener: (Result, String?) -> Unit
    ) {
        // Cached path: the listener gets Result.successResult and the stored token synchronously,
        // and nothing is sent.
        if (initToken.isNotEmpty()) {
            listener(Result.successResult, initToken)
            return
        }

        val gatewayUrl = Constants.get("gateway_url", "https://apis.platform.example")
        val marketGameId = Constants.get("market_game_id", "")
        val language = Localization.getLanguageString(context)
        // No access token is passed because this runs before the user has one; the header set is
        // built with the explicit version string.
        val headers = AuthRequests.headers(null, language, "2.4.2")

        val body = JSONObject()
        body.putIgnoreException("game_version", Utils.getAppVersion(context))
        body.putIgnoreException("market_game_id", marketGameId)

        // The body is finished only when the device info arrives, so the init POST cannot be sent
        // before device_info is present. The lambda captures body, headers and gatewayUrl from
        // this call.
        val callback: (JSONObject) -> Unit = { deviceInfo ->
            body.putIgnoreException("device_info", deviceInfo)

            val initCallback = InitResultCallback(listener)
            val url = "$gatewayUrl/auth/v4/init"
            val data = body.toString().toByteArray()
            val request =
                Request(url, HttpMethod.POST, data, "application/json", headers)
            Network.performRequest(request, InitResponseHandler(initCallback))
        }

        // Starts the chain; this method returns before the init request is made.
        withDeviceInfo(context, callback)
    }

    /**
     * Gets an init token on the default thread and passes it to ChangePasswordCallback, which
     * holds the current, change and optional new password values and the listener.
     */
    @JvmStatic
    fun changePassword(
        context: Context,
        currentPassword: String,
        changePassword: String,
        newPassword: String?,
        listener: (Result) -> Unit
    ) {
        Logger.d("context($context) password(ignored) currentPassword(ignored) listener($listener)")
        ThreadHelper.runOnDefaultThread {
            requestInitToken(
                context,
                ChangePasswordCallback(
                    context,
                    currentPassword,
                    changePassword,
                    newPassword,
                    listener
                )
            )
        }
    }

    /**
     * Posts to the check_password endpoint with accountType 1 and the member number of the current
     * access token.
     */
    @Deprecated("deprecated : Use the api changePassword")
    @JvmStatic
    fun confirmPassword(
        context: Context,
        password: String,
        listener: (Result) -> Unit
    ) {
        Logger.d("context($context) password(ignored) listener($listener)")
        ThreadHelper.runOnDefaultThread {
            val accessToken = Auth.getAccessToken()
            val gatewayUrl = Constants.get("gateway_url", "https://apis.platform.example")
            val language = Localization.getLanguageString(context)
            // With no access token, the token header is built from null and member_no below falls
            // back to 0.
            val headers = AuthRequests.headers(accessToken?.token, language)

            val params = JSONObject()
            params.putIgnoreException("accountType", 1)
            params.putIgnoreException("market_game_id", Constants.get("market_game_id", ""))
            params.putIgnoreException("member_no", accessToken?.user?.memberNumber ?: 0L)
            params.putIgnoreException("password", password)

            val passwordCheckCallback = PasswordCheckCallback(context, listener)
            val request = Request(
                "$gatewayUrl/member/v2/check_password",
                HttpMethod.POST,
                params.toString().toByteArray(),
                "application/json",
                headers
            )

            Network.performRequest(request, CheckPasswordResponseHandler(passwordCheckCallback))
        }
    }

    /**
     * Issues a GET with the member number in the path and no body or content type.
     * FetchVerifiedCallback delivers a result, a flag and an optional string to the listener.
     */
    @JvmStatic
    fun fetchVerified(
        context: Context,
        listener: (Result, Boolean, String?) -> Unit
    ) {
        Logger.d("context($context) listener($listener)")

        ThreadHelper.runOnDefaultThread {
            val gatewayUrl = Constants.get("gateway_url", "https://apis.platform.example")
            val accessToken = Auth.getAccessToken()
            // With no access token, memberNo becomes 0 and the path ends in /member_no/0.
            val memberNo = accessToken?.user?.memberNumber ?: 0L
            val token = accessToken?.token
            val language = Localization.getLanguageString(context)
            val headers = AuthRequests.headers(token, language)

            val request = Request(
                "$gatewayUrl/auth/v3/certified_email/member_no/$memberNo", HttpMethod.GET,
                null,
                null,
                headers
            )

            val serverCallback = FetchVerifiedCallback(listener)
            Network.performRequest(request, FetchVerifiedResponseHandler(serverCallback))
        }
    }

    /**
     * Posts a password reset request to the auth-sign gateway, which is a separate base URL from
     * gateway_url, and reports the outcome through FindPasswordCallback.
     */
    @JvmStatic
    fun findPassword(
        context: Context,
        email: String,
        listener: (Result) -> Unit
    ) {
        Logger.d("context($context) email(ignored) listener($listener)")
        ThreadHelper.runOnDefaultThread {
            val authSignGatewayUrl = Constants.get("auth_sign_url", "https://apis.platform.example")
            val accessToken = Auth.getAccessToken()
            val token = accessToken?.token
            val language = Localization.getLanguageString(context)
            // Only the token goes into the headers here; the language is sent in the body instead.
            val headers = AuthRequests.headers(token)
            val params = JSONObject()

            // The email goes into the body only when there is no access token. A logged-in request
            // carries just the language in the body and the token in the header.
            if (token == null) {
                params.putIgnoreException("email", email)
            }
            params.putIgnoreException("language", language)
            val passwordCheckCallback = FindPasswordCallback(context, listener)
            val request = Request(
                "$authSignGatewayUrl/mmember/v3/password/reset",
                HttpMethod.POST,
                params.toString().toByteArray(),
                "application/json",
                headers
            )

            Network.performRequest(
                request,
                FindPasswordResponseHandler(passwordCheckCallback)
            )
        }
    }

    /**
     * Sends a PUT to the password endpoint with accountType 1, the given logoutType and the member
     * number of the current access token, falling back to 0.
     */
    @Deprecated("deprecated : User the api changePassword")
    @JvmStatic
    fun resetPassword(
        context: Context,
        password: String,
        logoutType: String?,
        listener: (Result) -> Unit
    ) {
        Logger.d("context($context) password(ignored) logoutType($logoutType) listener($listener)")

        ThreadHelper.runOnDefaultThread {
            val accessToken = Auth.getAccessToken()
            val gatewayUrl = Constants.get("gateway_url", "https://apis.platform.example")
            val language = Localization.getLanguageString(context)
            val headers = AuthRequests.headers(accessToken?.token, language)
            val params = JSONObject()
            params.putIgnoreException("accountType", 1)
            params.putIgnoreException("logoutType", logoutType)
            params.putIgnoreException("member_no", accessToken?.user?.memberNumber ?: 0L)
            params.putIgnoreException("password", password)

            val resetPasswordCallback = ResetPasswordCallback(context, listener)
            val request = Request(
                "$gatewayUrl/member/v2/password", HttpMethod.PUT,
                params.toString().toByteArray(),
                "application/json",
                headers
            )
            Network.performRequest(request, ResetPasswordResponseHandler(resetPasswordCallback))
        }
    }

    /**
     * Asks AuthRequests.sendEmailRequest to send a verification mail for the current member with
     * an empty JSON body, so no address is supplied.
     */
    @JvmStatic
    fun verify(
        context: Context,
        listener: (Result) -> Unit
    ) {
        Logger.d("context($context) listener($listener)")
        ThreadHelper.runOnDefaultThread {
            val gatewayUrl = Constants.get("gateway_url", "https://apis.platform.example")
            val accessToken = Auth.getAccessToken()
            val memberNo = accessToken?.user?.memberNumber ?: 0L
            val token = accessToken?.token
            val language = Localization.getLanguageString(context)
            val headers = AuthRequests.headers(token, language)
            AuthRequests.sendEmailRequest(
                gatewayUrl, memberNo, headers, JSONObject(),
                VerifyCallback(context, listener)
            )
        }
    }

    /**
     * Same as verify, but the body carries the given email, and VerifyAnotherCallback handles the
     * response.
     */
    @JvmStatic
    fun verifyAnother(
        context: Context,
        email: String,
        listener: (Result) -> Unit
    ) {
        Logger.d("context($context) email(ignored) listener($listener)")
        ThreadHelper.runOnDefaultThread {
            val gatewayUrl = Constants.get("gateway_url", "https://apis.platform.example")
            val accessToken = Auth.getAccessToken()
            val memberNo = accessToken?.user?.memberNumber ?: 0L
            val token = accessToken?.token
            val language = Localization.getLanguageString(context)
            val headers = AuthRequests.headers(token, language)
            val params = JSONObject()
            params.putIgnoreException("email", email)
            AuthRequests.sendEmailRequest(
                gatewayUrl, memberNo, headers, params,
                VerifyAnotherCallback(context, listener)
            )
        }
    }

    // Terms-of-service id for the configured environment.
    internal fun getServiceId(): String {
        // The checks run in order and the first match wins. "dev-qa" returns "Stove" from the
        // first check, "sandbox" returns "222", and an empty or unmatched environment returns
        // "10".
        val env = Constants.get("environment", "")
        if (env.contains("dev")) {
            return "Stove"
        }
        if (env.contains("qa") || env.contains("qa2")) {
            return "274"
        }
        if (env.contains("sandbox")) {
            return "222"
        }
        return "10"
    }

    /**
     * Returns true only when userInfo has a "header" entry whose value is a map containing
     * "Captcha-Key"; a null userInfo returns false.
     */
    private fun hasCaptchaKey(userInfo: Map<String, Any>?): Boolean {
        if (userInfo != null) {
            when {
                // The header value is cast without a check, so any value that is not a map,
                // including null, makes the cast throw instead of returning false.
                userInfo.containsKey("header") && (userInfo["header"] as Map<String, String>).containsKey(
                    "Captcha-Key"
                ) -> {
                    return true
                }
            }
        }
        return false
    }
}
