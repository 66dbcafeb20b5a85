package com.fenvozo.push

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import org.json.JSONObject

/**
 * The push gateway's click report.
 */
object PushGateway {
    /**
     * Reports a tap on the notification of push [pid]: `POST {gatewayUrl}/push/v1/clicks` with the
     * pid and, when known, this device's token. Nothing waits for the answer, which is only logged.
     * Sent through OkHttp, which needs no set-up, since a tap may come before the SDK is initialized.
     */
    fun sendClick(gatewayUrl: String, pid: String, token: String? = null) {
        val body = JSONObject()
            .putIgnoreException("pid", pid)
            .putIgnoreException("token", token)
        val request = Request("$gatewayUrl/push/v1/clicks", HttpMethod.POST, body.toString().toByteArray(Charsets.UTF_8), "application/json", mapOf("OS-Type" to "A"))
        Network.performRequest(request) { result, _, _ ->
            Logger.d("pid($pid) result($result)")
        }
    }
}
