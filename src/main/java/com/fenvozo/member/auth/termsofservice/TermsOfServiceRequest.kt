/*
 * Runs a terms-of-service API call for a list of service ids when invoked, taking the gateway URL
 * and nation from configuration and the language from the context.
 */
package com.fenvozo.member.auth.termsofservice

import android.content.Context

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.TermsListenerAdapter
import com.fenvozo.member.auth.TermsOfServiceApi

internal class TermsOfServiceRequest(
    private val context: Context,
    private val list: List<String>,
    private val listener: (result: Result, list: List<TermsOfServiceData>) -> Unit
) : () -> Unit {

    /**
     * The configuration is read here rather than at construction, so the values current when the
     * worker runs are the ones used. The listener is wrapped in an adapter before it reaches the
     * API.
     */
    override fun invoke() {
        val serviceUrl = Constants.get("mega_gateway_url", "https://api.onstove.com")
        val languageCode = Localization.getLanguageString(context)
        val nationCode = Constants.get("nation", "")

        TermsOfServiceApi.request(
            serviceUrl,
            languageCode,
            nationCode,
            list,
            TermsListenerAdapter(listener)
        )
    }
}
