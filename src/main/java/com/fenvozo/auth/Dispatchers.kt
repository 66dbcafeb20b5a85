/*
 * Each class wraps a listener with the values captured when it was built, as a no-argument
 * function that ThreadHelper.runOnUiThread can later run. Auth posts LoginResultTask and
 * ResultDispatchRunnable this way from its worker-thread callbacks. Each invoke only calls its
 * listener, and no state is shared between the classes.
 */
package com.fenvozo.auth

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.result.Result

/*
 * Calls posted to the UI thread: each hands its listener the values it was built with.
 */

/** A login's answer (LoginHistory.login, the GUID login and registration). */
internal class LoginResultTask(
    private val listener: (Result, AccessToken?) -> Unit,
    private val result: Result,
    private val accessToken: AccessToken?
) : () -> Unit {
    /**
     * The token is passed on as stored, so it may be null; in Auth.signInGuid it is non-null only
     * when the request succeeded and returned a token.
     */
    override fun invoke() = listener(result, accessToken)
}

/** A refresh's answer. */
internal class ResultDispatchRunnable(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    /**
     * Auth.withdraw also posts this with the unauthorized error result when there is no GUID
     * token, and Auth.cancelWithdrawal posts it with the task's result.
     */
    override fun invoke() = listener(result)
}

/** User.link's answer. */
internal class ResultDispatcher(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() = listener(result)
}

/** User.link's answer, with terms. */
internal class TermsResultDispatcher(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() = listener(result)
}

/** User.unlink's answer. */
internal class UnlinkResultDispatcher(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() = listener(result)
}

/** Operation.fetch's answer. */
internal class DeliverResultRunnable(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() = listener(result)
}

/** TermsOfService.fetch's answer. */
internal class DeliverTermsRunnable(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val list: List<TermsOfServiceData>
) : () -> Unit {
    /**
     * The list is delivered unconditionally alongside the result, so a listener receives whatever
     * list was built even when the result is a failure.
     */
    override fun invoke() = listener(result, list)
}

/** TermsOfService.save's answer. */
internal class DeliverSaveResultRunnable(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() = listener(result)
}

/** TermsOfService.fetchForRegister's answer. */
internal class DeliverRegisterTermsRunnable(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val list: List<TermsOfServiceData>
) : () -> Unit {
    override fun invoke() = listener(result, list)
}

/** TermsOfService.fetchForRegisterGame's answer. */
internal class DeliverRegisterGameTermsRunnable(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val list: List<TermsOfServiceData>
) : () -> Unit {
    override fun invoke() = listener(result, list)
}
