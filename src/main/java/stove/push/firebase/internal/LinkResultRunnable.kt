package stove.push.firebase.internal

import com.fenvozo.auth.Auth
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.push.PushSettings

/**
 * Stores the signed-in member's push settings: `PUT {gateway_url}/push/v1/settings`; the listener
 * gets the settings the gateway answers with, as it now keeps them. Signed out, the listener gets
 * Auth's unauthorized error. The listener is called on a background thread.
 */
internal class LinkResultRunnable(
    private val settings: PushSettings,
    private val listener: (Result, PushSettings?) -> Unit
) : () -> Unit {
    override fun invoke() {
        val accessToken = Auth.getAccessToken() ?: return listener(Auth.unauthorizedErrorResult, null)
        val body = settings.toServerJSONObject().toString().toByteArray(Charsets.UTF_8)
        val request = Request(pushUrl("/settings"), HttpMethod.PUT, body, "application/json", pushHeaders(accessToken.token))
        Network.performRequest(request) { result, response ->
            val (settingsResult, updated) = settingsAnswer(result, response)
            listener(settingsResult, updated)
        }
    }
}
