package stove.push.firebase.internal

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.push.PushSettings
import org.json.JSONException
import org.json.JSONObject

/*
 * What the push gateway requests share: the gateway's push API under gateway_url, the headers
 * with the signed-in member's bearer token, and the settings answer.
 */

internal fun pushUrl(path: String): String = Constants.get("gateway_url", "https://apis.gateway.example") + "/push/v1" + path

internal fun pushHeaders(accessToken: String): Map<String, String> = mapOf(
    "Authorization" to "bearer $accessToken",
    "OS-Type" to "A"
)

/** The settings in the gateway's form, `{"day_push": …, "night_push": …}`. */
internal fun PushSettings.toServerJSONObject(): JSONObject =
    JSONObject().put("day_push", isDayPush).put("night_push", isNightPush)

/**
 * The settings a successful answer carries; a failed request keeps its result, and a body that is
 * not the settings gives a server error.
 */
internal fun settingsAnswer(result: Result, response: Response?): Pair<Result, PushSettings?> {
    if (!result.isSuccessful || response == null) return result to null
    return try {
        val json = JSONObject(String(response.body, Charsets.UTF_8))
        result to PushSettings(json.getBoolean("day_push"), json.getBoolean("night_push"))
    } catch (e: JSONException) {
        Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString()) to null
    }
}
