package com.fenvozo.member.auth

import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

/**
 * The auth server calls the back end makes besides init, login and registration.
 */
internal object AuthApi {
    const val SdkVersion = "2.4.0"

    fun buildHeaders(token: String?, language: String): Map<String, String> =
        AuthHeaders.headers(token, language, SdkVersion)

    /** POSTs [body] as UTF-8 JSON; the listener gets the result and the response on a background thread. */
    fun post(url: String, body: JSONObject, headers: Map<String, String>, listener: (Result, Response?) -> Unit) {
        val request = Request(url, HttpMethod.POST, body.toString().toByteArray(Charsets.UTF_8), "application/json", headers)
        Network.performRequest(request, listener)
    }

    /**
     * The body of a successful response as JSON; null (with a server error result) when it is not
     * JSON.
     */
    fun json(result: Result, response: Response?): Pair<Result, JSONObject?> {
        if (!result.isSuccessful || response == null) return result to null
        return try {
            result to JSONObject(String(response.body, Charsets.UTF_8))
        } catch (e: JSONException) {
            Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString()) to null
        }
    }

    /** The answer of a request that returns a token: the token, or null with the failed result. */
    fun accessToken(result: Result, response: Response?): Pair<Result, AccessToken?> {
        val (jsonResult, json) = json(result, response)
        if (json == null) return jsonResult to null
        return try {
            jsonResult to AccessToken(json)
        } catch (e: JSONException) {
            Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString()) to null
        }
    }
}
