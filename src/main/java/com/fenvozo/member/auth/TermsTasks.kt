package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.termsofservice.TermsOfService
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The terms server (`{mega_gateway_url}/tos/v2.0/…`): the terms contents, and the signed-in user's
 * agreements.
 */
internal object TermsOfServiceApi {
    private fun serverUrl() = Constants.get("mega_gateway_url", "https://api.onstove.com")

    /**
     * GETs the contents of the terms of [serviceIds] for sign-up, in the platform's MOBILE text
     * form.
     */
    internal fun request(serviceUrl: String, language: String, nation: String, serviceIds: List<String>, adapter: TermsListenerAdapter) {
        val query = "?service_id=${serviceIds.joinToString(",")}&viewarea_id=STC_REMO&nation=$nation&lang=$language&text_yn=Y&text_format=MOBILE"
        Network.performRequest(Request("$serviceUrl/tos/v2.0/contents$query", HttpMethod.GET, null, "application/json"), adapter)
    }

    /**
     * GETs the terms of [serviceIds] with whether the user of [token] agreed to each.
     */
    fun fetchAgreements(context: Context, token: String, serviceIds: List<String>, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        val headers = AuthApi.buildHeaders(token, Localization.getLanguageString(context))
        val query = "?service_id=${serviceIds.joinToString(",")}&viewarea_id=STC_REMO&nation=${Constants.get("nation", "")}&lang=${Localization.getLanguageString(context)}"
        Network.performRequest(Request("${serverUrl()}/tos/v2.0/agreements$query", HttpMethod.GET, null, null, headers)) { result, response ->
            val (listResult, list) = parse(result, response)
            listener(listResult, list)
        }
    }

    /**
     * POSTs whether the user of [token] agrees to each term of [list]: `{"agreements": [{service_id,
     * terms_no, agreed}]}`.
     */
    fun saveAgreements(token: String, list: List<TermsOfServiceData>, listener: (Result) -> Unit) {
        val agreements = JSONArray()
        list.forEach {
            agreements.put(JSONObject().put("service_id", it.serviceId).put("terms_no", it.sequence).put("agreed", it.isAgreed))
        }
        val body = JSONObject()
        putIgnoreException(body, "agreements", agreements)
        AuthApi.post("${serverUrl()}/tos/v2.0/agreements", body, AuthApi.buildHeaders(token, Constants.get("language", ""))) { result, _ ->
            listener(result)
        }
    }

    /**
     * Reads `{"contents": [{service_id, terms_no, title, url, required, identifier, type,
     * country_code, day_push, night_push, text, agreed}]}`, in the server's order.
     */
    fun parse(result: Result, response: Response?): Pair<Result, List<TermsOfServiceData>> {
        val (jsonResult, json) = AuthApi.json(result, response)
        if (json == null) return jsonResult to emptyList()
        return try {
            val array = json.getJSONArray("contents")
            val list = (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                TermsOfServiceData(
                    title = item.getString("title"),
                    url = item.optString("url", ""),
                    isRequired = item.getBoolean("required"),
                    identifier = item.optString("identifier", ""),
                    serviceId = item.getString("service_id"),
                    type = item.optString("type", ""),
                    countryCode = item.optString("country_code", ""),
                    sequence = item.getInt("terms_no"),
                    isDayPush = item.optBoolean("day_push"),
                    isNightPush = item.optBoolean("night_push"),
                    text = item.optString("text", ""),
                    isAgreed = item.optBoolean("agreed")
                )
            }
            jsonResult to list
        } catch (e: JSONException) {
            Result.makeServerErrorResult(Result.ServerResponseCodeJSONExceptionKey, e.toString()) to emptyList()
        }
    }
}

/** Reads the terms contents answer into the list for [listener]. */
internal class TermsListenerAdapter(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        val (listResult, list) = TermsOfServiceApi.parse(result, response)
        listener(listResult, list)
    }
}

/**
 * TermsOfService.fetch: the platform's and the game's terms with the signed-in user's agreement;
 * the unauthorized result without a token.
 */
internal class TermsFetchTask(
    private val context: Context,
    private val listener: (Result, List<TermsOfServiceData>) -> Unit
) : () -> Unit {
    override fun invoke() {
        val token = Auth.accessToken?.token ?: return listener(Auth.unauthorizedErrorResult, emptyList())
        TermsOfServiceApi.fetchAgreements(context, token, listOf(TermsOfService.getServiceId(), Constants.get("service_id", "")), listener)
    }
}

/** TermsOfService.save: saves the signed-in user's agreement to each term of [list]. */
internal class TermsSaveTask(
    private val list: List<TermsOfServiceData>,
    private val listener: (Result) -> Unit
) : () -> Unit {
    override fun invoke() {
        val token = Auth.accessToken?.token ?: return listener(Auth.unauthorizedErrorResult)
        TermsOfServiceApi.saveAgreements(token, list, listener)
    }
}
