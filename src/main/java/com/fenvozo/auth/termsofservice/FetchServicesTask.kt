/*
 * Builds a GET request to the terms-of-service gateway for a list of service ids and sends it
 * through Network. The response goes to TermsResponseListener, which wraps the caller's listener
 * in TermsListenerAdapter. Implementing () -> Unit lets the task be passed to
 * ThreadHelper.runOnDefaultThread.
 */
package com.fenvozo.auth.termsofservice

import android.content.Context
import com.fenvozo.auth.TermsListenerAdapter
import com.fenvozo.auth.TermsResponseListener
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result

class FetchServicesTask(
        private val context: Context,
        private val services: List<String>,
        private val listener: (Result, List<TermsOfServiceData>) -> Unit) : () -> Unit {
    override fun invoke() {
        // Falls back to the built-in gateway URL when no mega_gateway_url constant is configured.
        val megaGateway = Constants.get(
                "mega_gateway_url",
                "https://api.gateway.example")

        val langId = Localization.getLanguageString(context)
        var serviceIdsStr = ""
        val nation = Constants.get("nation", "")

        val adapter = TermsListenerAdapter(listener)

        // Joins the ids with commas, so ["10", "abc"] becomes "10,abc". An empty list leaves
        // service_id empty.
        for (serviceId in services) {
            serviceIdsStr = if (serviceIdsStr.isEmpty()) {
                serviceId
            } else {
                "$serviceIdsStr,$serviceId"
            }
        }

        // The nation and lang values come from Constants and Localization; the other parameters
        // are fixed for every request.
        val suiQueryParam = String.format(
                "?service_id=%s&viewarea_id=STC_REMO&nation=%s&lang=%s&text_yn=Y&text_format=MOBILE",
                serviceIdsStr,
                nation,
                langId
        )
        val melonUrl = "$megaGateway/tos/v2.0/contents$suiQueryParam"
        val request = Request(melonUrl, HttpMethod.GET, null, "application/json")

        Network.performRequest(request, TermsResponseListener(adapter))
    }
}
