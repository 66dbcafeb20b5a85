package com.fenvozo.view

import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

/**
 * The gateway calls of the web views that need the member signed in on the web.
 */
internal object PopupGateway {
    /**
     * Exchanges the member's token for the web ("online") token pair: `POST <gatewayUrl>/auth/v3/online_token`
     * with the member token as bearer and `{"service_id"}`, answered with `{"access_token","refresh_token"}`.
     * The listener gets the pair (two empty strings on failure) on the default thread.
     */
    fun fetchOnlineToken(
        gatewayUrl: String,
        serviceId: String,
        token: String,
        listener: (Result, String, String) -> Unit
    ) {
        val body = JSONObject().put("service_id", serviceId).toString().toByteArray()
        val request = Request(
            "$gatewayUrl/auth/v3/online_token",
            HttpMethod.POST,
            body,
            "application/json",
            mapOf("Authorization" to "bearer $token")
        )
        Network.performRequest(request) { result, response, _ ->
            var answer = Triple(result, "", "")
            if (result.isSuccessful && response != null) {
                answer = try {
                    val json = JSONObject(String(response.body))
                    Triple(result, json.getString("access_token"), json.getString("refresh_token"))
                } catch (e: JSONException) {
                    Triple(Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString()), "", "")
                }
            }
            listener(answer.first, answer.second, answer.third)
        }
    }
}
