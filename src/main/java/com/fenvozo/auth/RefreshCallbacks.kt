package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import com.fenvozo.member.auth.AuthApi
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends [accessToken]'s refresh token with the client key to `{auth_sign_url}/mauth/v5/token` and
 * reloads the token (keeping its game profile) from the answer.
 */
private fun refreshToken(context: Context, accessToken: AccessToken, clientKey: String, listener: (Result) -> Unit) {
    val body = JSONObject()
    putIgnoreException(body, "refresh_token", accessToken.refreshToken)
    putIgnoreException(body, "client_key", clientKey)
    putIgnoreException(body, "client_did", Utils.encrypt(clientKey, Utils.getDeviceId(context)))
    putIgnoreException(body, "service_id", Constants.get("service_id", ""))
    val url = Constants.get("auth_sign_url", "https://s-api.auth.example") + "/mauth/v5/token"
    AuthApi.post(url, body, HeaderBuilder.createHeaders(Localization.getLanguageString(context))) { result, response ->
        val (jsonResult, json) = AuthApi.json(result, response)
        if (json == null) {
            listener(jsonResult)
            return@post
        }
        try {
            accessToken.parseFromJSONObjectAndSetGameProfile(json)
            listener(jsonResult)
        } catch (e: JSONException) {
            listener(Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString()))
        }
    }
}

/** The GUID member refresh, once Auth.prepare has the client key. */
internal class AuthFlowCallback(
    private val listener: (Result) -> Unit,
    private val accessToken: AccessToken,
    private val context: Context
) : (Result, String) -> Unit {
    override fun invoke(result: Result, clientKey: String) {
        if (!result.isSuccessful) return listener(result)
        refreshToken(context, accessToken, clientKey, listener)
    }
}

/** The GUID guest refresh, once Auth.prepare has the client key. */
internal class GuestAuthCallback(
    private val listener: (Result) -> Unit,
    private val context: Context,
    private val accessToken: AccessToken
) : (Result, String) -> Unit {
    override fun invoke(result: Result, clientKey: String) {
        if (!result.isSuccessful) return listener(result)
        refreshToken(context, accessToken, clientKey, listener)
    }
}

/** Passes a refresh result of a token without a member number on. */
internal class NewMemberLoginCallback(private val callback: RefreshCallback) : (Result) -> Unit {
    override fun invoke(result: Result) = callback(result)
}

/** Passes a member refresh result on. */
internal class MemberLoginCallback(private val callback: RefreshCallback) : (Result) -> Unit {
    override fun invoke(result: Result) = callback(result)
}

/** Passes a guest refresh result on. */
internal class GuestLoginCallback(private val callback: RefreshCallback) : (Result) -> Unit {
    override fun invoke(result: Result) = callback(result)
}

/** The listener of the refresh's "login" log event: one that could not be sent is sent again at once. */
internal class LinkResultRunnable(private val context: Context) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (!result.isSuccessful) {
            Log.flush(context)
        }
    }
}

/** Hands on the device info without the carrier name, which requests leave out. */
internal class DeviceInfoConverter(private val listener: (JSONObject) -> Unit) : (JSONObject) -> Unit {
    override fun invoke(deviceInfo: JSONObject) {
        deviceInfo.remove("carrier")
        listener(deviceInfo)
    }
}

/** The same for the link request's device info. */
internal class LinkDeviceInfoConverter(private val listener: (JSONObject) -> Unit) : (JSONObject) -> Unit {
    override fun invoke(deviceInfo: JSONObject) {
        deviceInfo.remove("carrier")
        listener(deviceInfo)
    }
}
