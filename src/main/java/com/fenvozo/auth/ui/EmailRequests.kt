package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/*
 * The network helpers of com.fenvozo.auth.ui.email.Email: the e-mail account requests (login,
 * registration, password, certified e-mail), the init key they encrypt credentials with, and the
 * small listeners that log each outcome and hand it to the UI thread.
 *
 * E-mail account requests go to auth_sign_url under /mmember/v3 (as Email.findPassword's
 * password/reset does); the certified e-mail requests to gateway_url under
 * /auth/v3/certified_email/member_no/{member_no} (as Email.fetchVerified does). Errors come back as
 * server error results ({code, message} bodies, mapped by Network).
 */

/** SDK version the e-mail requests announce, as Email's init request does. */
private const val EmailSdkVersion = "2.4.2"

internal object AuthRequests {
    /**
     * Headers of the e-mail requests: the language and SDK version when given, and
     * `Authorization: bearer <token>` when there is a token.
     */
    fun headers(token: String?, language: String? = null, sdkVersion: String? = null): Map<String, String> {
        val headers = mutableMapOf("OS-Type" to "A")
        language?.let { headers["Accept-Language"] = it }
        sdkVersion?.let { headers["SDK-Version"] = it }
        token?.let { headers["Authorization"] = "bearer $it" }
        return headers
    }

    /**
     * Asks the server to send a verification mail for the member's e-mail (the one in [body], or
     * the member's own when the body is empty). [callback] gets the result on a background thread.
     */
    fun sendEmailRequest(
        gatewayUrl: String,
        memberNo: Long,
        headers: Map<String, String>,
        body: JSONObject,
        callback: (Result) -> Unit
    ) {
        val request = Request(
            "$gatewayUrl/auth/v3/certified_email/member_no/$memberNo",
            HttpMethod.POST,
            body.toString().toByteArray(),
            "application/json",
            headers
        )
        Network.performRequest(request, EmailResponseHandler(callback))
    }
}

/**
 * The JSON body of a successful answer; a failed result passes through with null, a body that is
 * not JSON gives a server error result.
 */
private fun jsonOf(result: Result, response: Response?): Pair<Result, JSONObject?> {
    if (!result.isSuccessful || response == null) return result to null
    return try {
        val text = String(response.body, Charsets.UTF_8)
        result to JSONObject(text.ifEmpty { "{}" })
    } catch (e: JSONException) {
        Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString()) to null
    }
}

/** Logs [event] with the result, as Email's own events are logged. */
private fun logResult(context: Context, event: String, result: Result) {
    val params = JSONObject()
    params.putIgnoreException("result", result.toJSONObject())
    Log.add(context, LogEvent(event, parameters = params))
}

/** The values of userInfo's "header" entry (e.g. Captcha-Key), which go out as HTTP headers. */
@Suppress("UNCHECKED_CAST")
private fun extraHeaders(userInfo: Map<String, Any>?): Map<String, String> =
    (userInfo?.get("header") as? Map<String, String>) ?: emptyMap()

/**
 * Checks the e-mail account's credentials with the server, encrypted with the init key [key]. On
 * success the map is the provider-login data (user_id, password) that EmailProvider hands to the
 * sign-in. [forGame] sends the game's service id instead of the platform's.
 */
private fun requestEmailLogin(
    context: Context,
    key: String,
    email: String,
    password: String,
    userInfo: Map<String, Any>?,
    forGame: Boolean,
    callback: (Result, Map<String, String?>?) -> Unit
) {
    val body = JSONObject()
    body.putIgnoreException("client_key", key)
    body.putIgnoreException("user_id", Utils.encrypt(key, email))
    body.putIgnoreException("password", Utils.encrypt(key, password))
    body.putIgnoreException("client_did", Utils.encrypt(key, Utils.getDeviceId(context)))
    body.putIgnoreException("service_id", if (forGame) Constants.get("service_id", "") else Email.getServiceId())
    postAccountRequest(context, "/mmember/v3/login", body, userInfo, email, password, callback)
}

/**
 * Registers the e-mail account with the agreed terms. The platform registration sends the terms
 * of the platform's service, the game registration those of the game's.
 */
private fun requestEmailRegister(
    context: Context,
    key: String,
    email: String,
    password: String,
    userInfo: Map<String, Any>?,
    list: List<TermsOfServiceData>,
    forGame: Boolean,
    callback: (Result, Map<String, String?>?) -> Unit
) {
    val body = JSONObject()
    body.putIgnoreException("client_key", key)
    body.putIgnoreException("user_id", Utils.encrypt(key, email))
    body.putIgnoreException("password", Utils.encrypt(key, password))
    body.putIgnoreException("client_did", Utils.encrypt(key, Utils.getDeviceId(context)))
    body.putIgnoreException("service_id", if (forGame) Constants.get("service_id", "") else Email.getServiceId())
    val terms = if (forGame) Email.buildTermsBody(list) else Email.buildTermsBodyWithServiceId(list)
    body.putIgnoreException("terms_agree", JSONArray().put(terms))
    postAccountRequest(context, "/mmember/v3/member", body, userInfo, email, password, callback)
}

private fun postAccountRequest(
    context: Context,
    path: String,
    body: JSONObject,
    userInfo: Map<String, Any>?,
    email: String,
    password: String,
    callback: (Result, Map<String, String?>?) -> Unit
) {
    val url = Constants.get("auth_sign_url", "https://apis.platform.example") + path
    val headers = AuthRequests.headers(null, Localization.getLanguageString(context), EmailSdkVersion) + extraHeaders(userInfo)
    val request = Request(url, HttpMethod.POST, body.toString().toByteArray(), "application/json", headers)
    Network.performRequest(request) { result: Result, response: Response? ->
        val (jsonResult, json) = jsonOf(result, response)
        if (json == null) {
            callback(jsonResult, null)
        } else {
            callback(jsonResult, mapOf("user_id" to email, "password" to password))
        }
    }
}

/** Hands the device info to Email's init request. */
internal class DeviceInfoCallback(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) = callback(json)
}

internal class LoginUiRunnable(
    private val listener: (Result, Map<String, String?>?) -> Unit,
    private val result: Result,
    private val map: Map<String, String?>?
) : Runnable {
    override fun run() = listener(result, map)
}

internal class LoginForGameUiRunnable(
    private val listener: (Result, Map<String, String?>?) -> Unit,
    private val result: Result,
    private val map: Map<String, String?>?
) : Runnable {
    override fun run() = listener(result, map)
}

internal class RegisterUiRunnable(
    private val listener: (Result, Map<String, String?>?) -> Unit,
    private val result: Result,
    private val map: Map<String, String?>?
) : Runnable {
    override fun run() = listener(result, map)
}

internal class RegisterForGameUiRunnable(
    private val listener: (Result, Map<String, String?>?) -> Unit,
    private val result: Result,
    private val map: Map<String, String?>?
) : Runnable {
    override fun run() = listener(result, map)
}

/** Email.login's work on the default thread: the init key, then the login request. */
internal class LoginTaskRunnable(
    private val context: Context,
    private val email: String,
    private val password: String,
    private val userInfo: Map<String, Any>?,
    private val callback: (Result, Map<String, String?>?) -> Unit
) : () -> Unit {
    override fun invoke() {
        Email.requestInitToken(context) { result, key ->
            if (!result.isSuccessful || key.isNullOrEmpty()) {
                callback(result, null)
            } else {
                requestEmailLogin(context, key, email, password, userInfo, false, callback)
            }
        }
    }
}

/** Email.loginForGame's work; note the argument order, which differs from LoginTaskRunnable. */
internal class LoginForGameTaskRunnable(
    private val context: Context,
    private val callback: (Result, Map<String, String?>?) -> Unit,
    private val userInfo: Map<String, Any>?,
    private val email: String,
    private val password: String
) : () -> Unit {
    override fun invoke() {
        Email.requestInitToken(context) { result, key ->
            if (!result.isSuccessful || key.isNullOrEmpty()) {
                callback(result, null)
            } else {
                requestEmailLogin(context, key, email, password, userInfo, true, callback)
            }
        }
    }
}

/** Email.register's work on the default thread: the init key, then the registration. */
internal class RegisterTaskRunnable(
    private val context: Context,
    private val email: String,
    private val password: String,
    private val userInfo: Map<String, Any>?,
    private val list: List<TermsOfServiceData>,
    private val callback: (Result, Map<String, String?>?) -> Unit
) : () -> Unit {
    override fun invoke() {
        Email.requestInitToken(context) { result, key ->
            if (!result.isSuccessful || key.isNullOrEmpty()) {
                callback(result, null)
            } else {
                requestEmailRegister(context, key, email, password, userInfo, list, false, callback)
            }
        }
    }
}

/** The init-key listener of Email.registerForGame: registers for the game with the key. */
internal class RegisterForGameInitCallback(
    private val registerCallback: (Result, Map<String, String?>?) -> Unit,
    private val context: Context,
    private val userInfo: Map<String, Any>?,
    private val email: String,
    private val password: String,
    private val list: List<TermsOfServiceData>
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, key: String?) {
        if (!result.isSuccessful || key.isNullOrEmpty()) {
            registerCallback(result, null)
        } else {
            requestEmailRegister(context, key, email, password, userInfo, list, true, registerCallback)
        }
    }
}

/** Keeps a fetched init key in Email's cache, then hands it on. */
internal class InitResultCallback(private val listener: (Result, String?) -> Unit) : (Result, String?) -> Unit {
    override fun invoke(result: Result, key: String?) {
        if (result.isSuccessful && !key.isNullOrEmpty()) {
            Email.initToken = key
        }
        listener(result, key)
    }
}

/** Reads the init answer `{"client_key": …}` into the key; failures pass through with null. */
internal class InitResponseHandler(private val callback: (Result, String?) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        val (jsonResult, json) = jsonOf(result, response)
        if (json == null) {
            callback(jsonResult, null)
            return
        }
        val key = json.optString("client_key", "")
        if (key.isEmpty()) {
            callback(Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, "no client_key"), null)
        } else {
            callback(jsonResult, key)
        }
    }
}

/**
 * The init-key listener of Email.changePassword: sends the current and the new password,
 * encrypted with the key, for the signed-in member; the listener gets the result on the UI thread.
 * [newPassword] is the repeated new password, sent when given.
 */
internal class ChangePasswordCallback(
    private val context: Context,
    private val currentPassword: String,
    private val changePassword: String,
    private val newPassword: String?,
    private val listener: (Result) -> Unit
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, key: String?) {
        val done: (Result) -> Unit = {
            logResult(context, "Email.changePassword", it)
            ThreadHelper.runOnUiThread { listener(it) }
        }
        if (!result.isSuccessful || key.isNullOrEmpty()) {
            done(result)
            return
        }
        val accessToken = Auth.getAccessToken()
        val body = JSONObject()
        body.putIgnoreException("client_key", key)
        body.putIgnoreException("member_no", accessToken?.user?.memberNumber ?: 0L)
        body.putIgnoreException("current_password", Utils.encrypt(key, currentPassword))
        body.putIgnoreException("password", Utils.encrypt(key, changePassword))
        newPassword?.let { body.putIgnoreException("password_confirm", Utils.encrypt(key, it)) }
        val url = Constants.get("auth_sign_url", "https://apis.platform.example") + "/mmember/v3/password"
        val headers = AuthRequests.headers(accessToken?.token, Localization.getLanguageString(context), EmailSdkVersion)
        val request = Request(url, HttpMethod.PUT, body.toString().toByteArray(), "application/json", headers)
        Network.performRequest(request, EmailResponseHandler(done))
    }
}

/** Logs Email.confirmPassword's outcome and hands it to the UI thread. */
internal class PasswordCheckCallback(private val context: Context, private val listener: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        logResult(context, "Email.confirmPassword", result)
        ThreadHelper.runOnUiThread { listener(result) }
    }
}

/** Logs Email.findPassword's outcome and hands it to the UI thread. */
internal class FindPasswordCallback(private val context: Context, private val listener: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        logResult(context, "Email.findPassword", result)
        ThreadHelper.runOnUiThread { listener(result) }
    }
}

/** Logs Email.resetPassword's outcome and hands it to the UI thread. */
internal class ResetPasswordCallback(private val context: Context, private val listener: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        logResult(context, "Email.resetPassword", result)
        ThreadHelper.runOnUiThread { listener(result) }
    }
}

/** Logs Email.verify's outcome and hands it to the UI thread. */
internal class VerifyCallback(private val context: Context, private val listener: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        logResult(context, "Email.verify", result)
        ThreadHelper.runOnUiThread { listener(result) }
    }
}

/** Logs Email.verifyAnother's outcome and hands it to the UI thread. */
internal class VerifyAnotherCallback(private val context: Context, private val listener: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        logResult(context, "Email.verifyAnother", result)
        ThreadHelper.runOnUiThread { listener(result) }
    }
}

/** The answer of a request that returns no data: its result (a non-JSON body is an error). */
internal class EmailResponseHandler(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        callback(jsonOf(result, response).first)
    }
}

/** The check_password answer: its result. */
internal class CheckPasswordResponseHandler(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        callback(jsonOf(result, response).first)
    }
}

/** The password/reset answer: its result. */
internal class FindPasswordResponseHandler(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        callback(jsonOf(result, response).first)
    }
}

/** The password change answer of Email.resetPassword: its result. */
internal class ResetPasswordResponseHandler(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        callback(jsonOf(result, response).first)
    }
}

/** Hands Email.fetchVerified's answer to the UI thread. */
internal class FetchVerifiedCallback(
    private val listener: (Result, Boolean, String?) -> Unit
) : (Result, Boolean, String?) -> Unit {
    override fun invoke(result: Result, verified: Boolean, email: String?) {
        ThreadHelper.runOnUiThread { listener(result, verified, email) }
    }
}

/**
 * Reads the certified e-mail answer `{"verified": …, "email": …}`: whether the member's e-mail is
 * verified, and which e-mail; false and null on failure.
 */
internal class FetchVerifiedResponseHandler(
    private val callback: (Result, Boolean, String?) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        val (jsonResult, json) = jsonOf(result, response)
        if (json == null) {
            callback(jsonResult, false, null)
            return
        }
        val email = if (json.isNull("email")) null else json.optString("email")
        callback(jsonResult, json.optBoolean("verified", false), email)
    }
}
