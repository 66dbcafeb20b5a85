/*
 * Builds the EXIT-trigger URL from the configured gateway and sends a GET with the view headers.
 * It then reads the first entry of the popups array into ExitViewData for listener. Each branch of
 * the response handling ends in one listener call, with a Result and either data or null.
 */
package com.fenvozo.view

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

/**
 * Fetches the exit popup from the popup gateway (trigger type EXIT): the first popup's link, link button text and
 * image, null when the gateway has none.
 */
internal class ExitPopupTask(
    private val context: Context,
    private val listener: (Result, ExitViewData?) -> Unit
) : () -> Unit {
    override fun invoke() {
        val serverUrl = Constants.get("mega_gateway_url", "https://api.platform.example")
        val url = "$serverUrl/popup-gw/v2.0/mashup-popups?mashup_trigger_type=EXIT&device_type=MSDK"
        // Network's request queue is set up from context before performRequest uses it.
        Network.initRequestQueue(context)
        Network.performRequest(Request(url, HttpMethod.GET, headers = View.makeHeaders(context, true))) { result, response ->
            if (!result.isSuccessful || response == null) {
                listener(result, null)
                return@performRequest
            }
            try {
                // optJSONObject(0) gives null for an empty popups array, so that case is a
                // successful result with null data; a missing popups key throws instead.
                val popup = JSONObject(String(response.body)).getJSONArray("popups").optJSONObject(0)
                listener(result, popup?.let {
                    // enableActionView comes from the local constants (default true), not from the
                    // gateway's answer.
                    ExitViewData(
                        it.getString("link_url"),
                        it.getString("link_button_text"),
                        it.getString("image_url"),
                        Constants.get("enable_action_view", true)
                    )
                })
            } catch (e: JSONException) {
                // A malformed body, or a popup lacking link_url, link_button_text or image_url,
                // becomes a server error result with the exception text and no data.
                listener(Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString()), null)
            }
        }
    }
}
