package com.fenvozo.iap.internal

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

/**
 * The IAP server's calls: `{iap_url}/iap/v1/…`. Every answer is JSON with `code` (0 on success) and
 * `message`; a non-zero code becomes a server error result with that code and message.
 */
internal object IAPApi {
    fun url(path: String): String = Constants.get("iap_url", "https://api.iap.example") + "/iap/v1" + path

    fun get(path: String, listener: (Result, Response?, JSONObject?) -> Unit) {
        Network.performRequest(Request(url(path), HttpMethod.GET)) { result, response ->
            answer(result, response, listener)
        }
    }

    fun post(path: String, body: JSONObject, listener: (Result, Response?, JSONObject?) -> Unit) {
        val request = Request(url(path), HttpMethod.POST, body.toString().toByteArray(Charsets.UTF_8), "application/json")
        Network.performRequest(request) { result, response ->
            answer(result, response, listener)
        }
    }

    /** The listener gets the JSON body only with a success result. */
    private fun answer(result: Result, response: Response?, listener: (Result, Response?, JSONObject?) -> Unit) {
        if (!result.isSuccessful || response == null) {
            listener(result, response, null)
            return
        }
        val json = try {
            JSONObject(String(response.body, Charsets.UTF_8))
        } catch (e: JSONException) {
            listener(Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString()), response, null)
            return
        }
        val code = json.optInt("code", 0)
        if (code != 0) {
            listener(Result.makeServerErrorResult(code, json.optString("message")), response, null)
        } else {
            listener(Result.successResult, response, json)
        }
    }
}
