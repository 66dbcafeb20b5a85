package stove.push.firebase.internal

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.push.firebase.Firebase
import org.json.JSONObject

/**
 * Registers the push token for the signed-in member: `POST {gateway_url}/push/v1/tokens` with the
 * token, the provider, this device, the SDK's language (the language pushes come in) and the game.
 * Signed out, the listener gets Auth's unauthorized error and nothing is sent. The listener is
 * called on a background thread.
 */
internal class ManageAccountResultRunnable(
    private val token: String,
    private val context: Context,
    private val firebase: Firebase,
    private val listener: (Result) -> Unit
) : () -> Unit {
    override fun invoke() {
        val accessToken = Auth.getAccessToken() ?: return listener(Auth.unauthorizedErrorResult)
        val body = JSONObject()
            .put("token", token)
            .put("provider", firebase.providerCode)
            .put("device_id", Utils.getDeviceId(context))
            .put("language", Localization.getLanguageString(context))
            .put("market_game_id", Constants.get("market_game_id", ""))
        val request = Request(pushUrl("/tokens"), HttpMethod.POST, body.toString().toByteArray(Charsets.UTF_8), "application/json", pushHeaders(accessToken.token))
        Network.performRequest(request) { result, _ ->
            listener(result)
        }
    }
}
