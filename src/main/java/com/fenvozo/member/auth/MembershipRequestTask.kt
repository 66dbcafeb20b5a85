/*
 * Runs as the device-info callback for member registration. It adds the device info to the
 * prepared body under device_info and POSTs the body as UTF-8 JSON to {serverUrl}/mauth/v5/member
 * with the given headers. NetworkResponseHandler passes the response on to MembershipCallback,
 * which wraps the listener.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class MembershipRequestTask(
    private val requestBody: JSONObject,
    private val serverUrl: String,
    private val headers: Map<String, String>,
    private val listener: (Result, com.fenvozo.member.auth.AccessToken?) -> Unit
) : (JSONObject) -> Unit {
    override fun invoke(deviceInfo: JSONObject) {
        putIgnoreException(requestBody, "device_info", deviceInfo)
        val result = MembershipCallback(listener)
        val request = Request(
            "$serverUrl/mauth/v5/member",
            HttpMethod.POST,
            requestBody.toString().toByteArray(Charsets.UTF_8),
            "application/json",
            headers
        )
        Network.performRequest(request, NetworkResponseHandler(result))
    }
}
