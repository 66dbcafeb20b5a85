/*
 * Runs as the device-info callback for the init request. It adds the device info to the prepared
 * body under device_info and POSTs the body as UTF-8 JSON to {serverUrl}/auth/v4/init with the
 * given headers. NetworkResponseCallback passes the response on to InitResponseCallback, which
 * holds Auth and the listener.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class InitRequestTask(
    private val requestBody: JSONObject,
    private val serverUrl: String,
    private val headers: Map<String, String>,
    private val auth: Auth,
    private val listener: (Result, String) -> Unit
) : (JSONObject) -> Unit {
    override fun invoke(deviceInfo: JSONObject) {
        putIgnoreException(requestBody, "device_info", deviceInfo)
        val result = InitResponseCallback(auth, listener)
        val request = Request(
            "$serverUrl/auth/v4/init",
            HttpMethod.POST,
            requestBody.toString().toByteArray(Charsets.UTF_8),
            "application/json",
            headers
        )
        Network.performRequest(request, NetworkResponseCallback(result))
    }
}
