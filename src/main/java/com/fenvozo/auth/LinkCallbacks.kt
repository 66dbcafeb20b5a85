package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.AuthApi
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The answer of a link request as AuthenticateCallback hands it on: the new token JSON, or
 * `{"result": <failed result>}`.
 */
private fun linkResult(json: JSONObject, user: User): Result {
    json.optJSONObject("result")?.let {
        return Result.from(it.toString()) ?: Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, it.toString())
    }
    return try {
        user.onJsonResult?.invoke(json)
        Result.successResult
    } catch (e: JSONException) {
        Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString())
    }
}

/**
 * After the provider's login for User.link (GUID): the client key, then the link request, as a
 * guest (authenticate) or as a member adding a channel (authenticateChannel).
 */
internal class LinkLoginCallback(
    private val listener: (Result) -> Unit,
    private val activity: Activity,
    private val provider: Provider,
    private val user: User
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        if (!result.isSuccessful) return listener(result)
        val context = activity.applicationContext
        Auth.prepare(context) { prepareResult, clientKey ->
            if (!prepareResult.isSuccessful) return@prepare listener(prepareResult)
            val answer: (JSONObject) -> Unit = { listener(linkResult(it, user)) }
            if (user.isGuest) {
                User.authenticate(user, context, clientKey, provider, map, answer)
            } else {
                User.authenticateChannel(user, context, clientKey, provider, map, answer)
            }
        }
    }
}

/**
 * The same as [LinkLoginCallback], sending the agreed terms of [list] with the provider's values
 * (as terms_agree).
 */
internal class TermsLoginCallback(
    private val listener: (Result) -> Unit,
    private val activity: Activity,
    private val provider: Provider,
    private val user: User,
    private val list: List<TermsOfServiceData>
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        val terms = JSONArray()
        list.filter { it.isAgreed }.forEach {
            terms.put(JSONObject().put("service_id", it.serviceId).put("terms_no", it.sequence))
        }
        LinkLoginCallback(listener, activity, provider, user).invoke(result, map + ("terms_agree" to terms.toString()))
    }
}

/**
 * User.unlink once the client key is there: asks the server to drop the provider's account from
 * the user; the new token JSON reloads the token.
 */
internal class UnlinkCallback(
    private val listener: (Result) -> Unit,
    private val user: User,
    private val context: Context,
    private val provider: Provider
) : (Result, String) -> Unit {
    override fun invoke(result: Result, clientKey: String) {
        if (!result.isSuccessful) return listener(result)
        val body = JSONObject()
        putIgnoreException(body, "client_key", clientKey)
        putIgnoreException(body, "provider_cd", provider.providerCode)
        putIgnoreException(body, "service_id", Constants.get("service_id", ""))
        val url = Constants.get("auth_sign_url", "https://s-api.auth.example") + "/mauth/v5/member/unlink"
        AuthApi.post(url, body, HeaderBuilder.buildHeaders(user.guid)) { postResult, response ->
            val (jsonResult, json) = AuthApi.json(postResult, response)
            listener(if (json == null) jsonResult else linkResult(json, user))
        }
    }
}

/** POSTs a finished link request for a guest to `{auth_sign_url}/mauth/v5/member/link`. */
internal class AuthenticateCallback(
    private val context: Context,
    private val authServerDomain: String,
    private val headers: Map<String, String>,
    private val user: User,
    private val listener: (JSONObject) -> Unit
) : (JSONObject) -> Unit {
    override fun invoke(requestJson: JSONObject) = postLink(authServerDomain, headers, requestJson, listener)
}

/** POSTs a finished link request for a member adding a channel, to the same endpoint. */
internal class AuthenticateChannelCallback(
    private val context: Context,
    private val authServerDomain: String,
    private val headers: Map<String, String>,
    private val user: User,
    private val listener: (JSONObject) -> Unit
) : (JSONObject) -> Unit {
    override fun invoke(requestJson: JSONObject) = postLink(authServerDomain, headers, requestJson, listener)
}

private fun postLink(authServerDomain: String, headers: Map<String, String>, requestJson: JSONObject, listener: (JSONObject) -> Unit) {
    AuthApi.post("$authServerDomain/mauth/v5/member/link", requestJson, headers) { result, response ->
        val (jsonResult, json) = AuthApi.json(result, response)
        listener(json ?: JSONObject().put("result", jsonResult.toJSONObject()))
    }
}
