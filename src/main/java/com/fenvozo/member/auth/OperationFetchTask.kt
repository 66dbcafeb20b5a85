package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

/**
 * Operation.fetch: GETs the game's current notice and update, `{gateway_url}/auth/v4/operation`,
 * answered as `{"game_notice": {…}, "game_update": {…}}` (either may be absent), and judges them
 * by the rules of initialize: 30003 maintenance, 30004 forced update, else success.
 */
internal class OperationFetchTask(
    private val context: Context,
    private val listener: (Result) -> Unit
) : () -> Unit {
    override fun invoke() {
        val url = Constants.get("gateway_url", "https://apis.gateway.example") + "/auth/v4/operation" +
            "?market_game_id=${Constants.get("market_game_id", "")}&game_version=${Utils.getAppVersion(context)}"
        val headers = AuthApi.buildHeaders(null, Localization.getLanguageString(context))
        Network.performRequest(Request(url, HttpMethod.GET, null, null, headers)) { result, response ->
            val (jsonResult, json) = AuthApi.json(result, response)
            if (json == null) {
                listener(jsonResult)
            } else {
                listener(OperationCheck.check(context, null, json.optJSONObject("game_notice"), json.optJSONObject("game_update")))
            }
        }
    }
}
