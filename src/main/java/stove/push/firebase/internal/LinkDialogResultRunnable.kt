package stove.push.firebase.internal

import com.fenvozo.auth.Auth
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.push.PushSettings

/**
 * Fetches the signed-in member's push settings: `GET {gateway_url}/push/v1/settings`. Signed out,
 * the listener gets Auth's unauthorized error. The listener is called on a background thread.
 */
internal class LinkDialogResultRunnable(private val listener: (Result, PushSettings?) -> Unit) : () -> Unit {
    override fun invoke() {
        val accessToken = Auth.getAccessToken() ?: return listener(Auth.unauthorizedErrorResult, null)
        val request = Request(pushUrl("/settings"), HttpMethod.GET, headers = pushHeaders(accessToken.token))
        Network.performRequest(request) { result, response ->
            val (settingsResult, settings) = settingsAnswer(result, response)
            listener(settingsResult, settings)
        }
    }
}
