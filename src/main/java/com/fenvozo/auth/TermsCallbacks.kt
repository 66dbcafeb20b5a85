package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.OperationFetchTask
import com.fenvozo.member.auth.TermsOfServiceApi

/** The back end's terms as this package's. */
private fun List<com.fenvozo.member.auth.termsofservice.TermsOfServiceData>.converted() =
    mapNotNull { TermsOfServiceData.from(it.toJSONObject()) }

/** Hands the terms list of a contents answer to the listener. */
internal class TermsListenerAdapter(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit
) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<TermsOfServiceData>) = listener(result, list)
}

/** Reads the `/tos/v2.0/contents` answer into the terms list for the adapter. */
internal class TermsResponseListener(private val adapter: TermsListenerAdapter) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        val (listResult, list) = TermsOfServiceApi.parse(result, response)
        adapter(listResult, list.converted())
    }
}

/**
 * TermsOfService.fetch (GUID): the platform's and the game's terms with the signed-in user's
 * agreement; the unauthorized result without a token.
 */
internal class FetchTermsRunnable(
    private val context: Context,
    private val callback: (Result, List<TermsOfServiceData>) -> Unit
) : () -> Unit {
    override fun invoke() {
        val token = Auth.accessToken?.token ?: return callback(Auth.unauthorizedErrorResult, emptyList())
        TermsOfServiceApi.fetchAgreements(context, token, listOf(TermsOfService.getServiceId(), Constants.get("service_id", ""))) { result, list ->
            callback(result, list.converted())
        }
    }
}

/** TermsOfService.save (GUID): saves the signed-in user's agreement to each term of [list]. */
internal class SaveTermsRunnable(
    private val list: List<TermsOfServiceData>,
    private val callback: (Result) -> Unit
) : () -> Unit {
    override fun invoke() {
        val token = Auth.accessToken?.token ?: return callback(Auth.unauthorizedErrorResult)
        val memberList = list.mapNotNull { com.fenvozo.member.auth.termsofservice.TermsOfServiceData.from(it.toJSONObject()) }
        TermsOfServiceApi.saveAgreements(token, memberList, callback)
    }
}

/** Operation.fetch (GUID): the same request and rules as the back end's. */
internal class FetchOperationRunnable(
    private val context: Context,
    private val callback: (Result) -> Unit
) : () -> Unit {
    override fun invoke() = OperationFetchTask(context, callback).invoke()
}
