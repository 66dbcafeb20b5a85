/*
 * Serves as a token-fetch callback that forwards the gateway URL, push id and token to
 * MembershipRequestRunnable.reportToken, but only for a successful result. A failed fetch is
 * dropped without any report.
 */
package com.fenvozo.push.firebase

import stove.push.firebase.internal.MembershipRequestRunnable

import com.fenvozo.base.result.Result

internal class GatewayTokenReporter(private val gatewayUrl: String, private val pid: String) : (Result, String?) -> Unit {
    override fun invoke(result: Result, token: String?) {
        if (result.isSuccessful) {
            MembershipRequestRunnable.reportToken(gatewayUrl, pid, token)
        }
    }
}
