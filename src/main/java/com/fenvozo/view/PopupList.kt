package com.fenvozo.view

import android.content.Context
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the popup gateway's answer, `{"popups":[{"sequence","url","view_config"?,"link_url"?,"link_button_text"?,
 * "image_url"?}]}`.
 */
internal object PopupList {
    /**
     * The popups as requests, each carrying the ad popup cookies; an item without a valid view_config gets the
     * default configuration. A failed result gives an empty list; an unreadable body a JSON error.
     */
    fun parse(context: Context, result: Result, response: Response?): Pair<Result, List<ViewRequest>> {
        if (!result.isSuccessful || response == null) {
            return Pair(result, emptyList())
        }
        return try {
            val popups = JSONObject(String(response.body)).getJSONArray("popups")
            val cookies = View.makeAdsPopupCookies(context)
            val list = (0 until popups.length()).map { index ->
                val popup = popups.getJSONObject(index)
                ViewRequest(
                    popup.getString("url"),
                    popup.getInt("sequence"),
                    null,
                    cookies,
                    popup.optJSONObject("view_config")?.let { ViewConfiguration.from(it.toString()) } ?: ViewConfiguration()
                )
            }
            Pair(result, list)
        } catch (e: JSONException) {
            Pair(Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString()), emptyList())
        }
    }
}
