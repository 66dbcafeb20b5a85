package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.result.Result

// What AuthUiActivity hands to finishWithCallback: each runs in onDestroy and reports the screen's
// result to the slot of the activity's action type.

/** Register screen (GUID): the result goes to EmailUI.resultListener. */
internal class RegisterResultRunnable(private val result: Result, private val map: Map<String, String>) : () -> Unit {
    override fun invoke() = EmailCallback(result, map)
}

/** Register screen (legacy): the result goes to EmailUI.resultListener. */
internal class UiResultRunnable(private val result: Result, private val map: Map<String, String>) : () -> Unit {
    override fun invoke() = EmailCallback(result, map)
}

/** E-mail login screen (GUID): the result goes to EmailUI.resultListener. */
internal class EmailLoginGuidResult(private val result: Result, private val map: Map<String, String>) : () -> Unit {
    override fun invoke() = EmailCallback(result, map)
}

/** E-mail login screen (legacy): the result goes to EmailUI.resultListener. */
internal class MembershipRequestRunnable(private val result: Result, private val map: Map<String, String>) : () -> Unit {
    override fun invoke() = EmailCallback(result, map)
}

/** Find-password screen (GUID): the result goes to EmailUI.resultListener. */
internal class LoginTask(private val result: Result, private val map: Map<String, String>) : () -> Unit {
    override fun invoke() = EmailCallback(result, map)
}

/** Find-password screen (legacy): the result goes to EmailUI.resultListener. */
internal class ProviderLoginTask(private val result: Result, private val map: Map<String, String>) : () -> Unit {
    override fun invoke() = EmailCallback(result, map)
}

/** Link screen (GUID): the result and the linked provider code go to AuthUI's link listener. */
internal class LinkGuidResult(private val result: Result, private val providerCode: String?) : () -> Unit {
    override fun invoke() = AuthUI.linkCallback(result, providerCode)
}

/** Link screen (legacy): the result and the linked provider code go to AuthUI's link listener. */
internal class CancelWithdrawalRunnable(private val result: Result, private val providerCode: String?) : () -> Unit {
    override fun invoke() = AuthUI.linkCallback(result, providerCode)
}

/** Manage-account screen (GUID). */
internal class ManageAccountGuidResult(private val result: Result) : () -> Unit {
    override fun invoke() = AuthUI.manageAccountCallback(result)
}

/** Manage-account screen (legacy). */
internal class ManageAccountResult(private val result: Result) : () -> Unit {
    override fun invoke() = AuthUI.manageAccountCallback(result)
}

/** Withdraw screen (GUID). */
internal class WithdrawGuidResult(private val result: Result) : () -> Unit {
    override fun invoke() = AuthUI.withDrawCallback(result)
}

/** Withdraw screen (legacy). */
internal class WithdrawResult(private val result: Result) : () -> Unit {
    override fun invoke() = AuthUI.withDrawCallback(result)
}

/** The operation alert: the result goes to OperationUI.resultListener. */
internal class InitializeVersionRunnable(private val result: Result) : () -> Unit {
    override fun invoke() = AlertCallback(result)
}

/** Captcha screen (GUID): the key and the typed text go to CaptchaUI's pending listener. */
internal class CaptchaGuidResultRunnable(
    private val result: Result,
    private val captchaKey: String?,
    private val uuid: String?
) : () -> Unit {
    override fun invoke() = CaptchaUI.deliverResult(result, captchaKey, uuid)
}

/** Captcha screen (legacy). */
internal class CaptchaResultRunnable(
    private val result: Result,
    private val captchaKey: String?,
    private val uuid: String?
) : () -> Unit {
    override fun invoke() = CaptchaUI.deliverResult(result, captchaKey, uuid)
}

/** Provider select screen (GUID): the login result goes to AuthUI's login listener. */
internal class MembershipCallback(private val result: Result, private val token: AccessToken?) : () -> Unit {
    override fun invoke() = AuthUI.loginCallback(result, token)
}

/** Provider select screen (legacy). */
internal class ProviderSelectResultRunnable(private val result: Result, private val token: AccessToken?) : () -> Unit {
    override fun invoke() = AuthUI.loginCallback(result, token)
}

/** One-click (history) login screen (GUID). */
internal class InitResponseCallback(private val result: Result, private val token: AccessToken?) : () -> Unit {
    override fun invoke() = AuthUI.loginCallback(result, token)
}

/** One-click (history) login screen (legacy). */
internal class ProviderListResultRunnable(private val result: Result, private val token: AccessToken?) : () -> Unit {
    override fun invoke() = AuthUI.loginCallback(result, token)
}

/** Terms screen (GUID) left without agreeing. */
internal class TermsRejectedRunnable(private val result: Result, private val list: List<TermsOfServiceData>) : () -> Unit {
    override fun invoke() = TermsOfServiceCallback(result, list)
}

/** Terms screen (GUID) for joining: the chosen list, not saved. */
internal class InitializeTask(private val result: Result, private val list: List<TermsOfServiceData>) : () -> Unit {
    override fun invoke() = TermsOfServiceCallback(result, list)
}

/** Terms screen (legacy) left without agreeing. */
internal class LegacyTermsRejectedRunnable(private val result: Result, private val list: List<TermsOfServiceData>) : () -> Unit {
    override fun invoke() = TermsOfServiceCallback(result, list)
}

/** Terms screen (legacy) for joining, or after the agreement was saved. */
internal class LegacyTermsAcceptRunnable(private val result: Result, private val list: List<TermsOfServiceData>) : () -> Unit {
    override fun invoke() = TermsOfServiceCallback(result, list)
}

/**
 * The listener of TermsOfService.save for the GUID terms screen: a saved agreement ends the
 * activity with the agreed list; a failed save is shown first and then ends it with that failure.
 */
internal class TermsSaveCallback(
    private val activity: AuthUiActivity,
    private val fragment: TermsOfServiceFragmentGuid,
    private val result: Result,
    private val list: List<TermsOfServiceData>
) : (Result) -> Unit {
    override fun invoke(saveResult: Result) {
        if (saveResult.isSuccessful) {
            activity.finishWithCallback(InitializeTask(result, list))
        } else {
            OperationUI.handleResult(fragment, saveResult) {
                activity.finishWithCallback(TermsRejectedRunnable(saveResult, list))
            }
        }
    }
}

/** The same as TermsSaveCallback, for the legacy terms screen. */
internal class LegacyTermsSaveCallback(
    private val activity: AuthUiActivity,
    private val fragment: TermsOfServiceFragmentLegacy,
    private val result: Result,
    private val list: List<TermsOfServiceData>
) : (Result) -> Unit {
    override fun invoke(saveResult: Result) {
        if (saveResult.isSuccessful) {
            activity.finishWithCallback(LegacyTermsAcceptRunnable(result, list))
        } else {
            OperationUI.handleResult(fragment, saveResult) {
                activity.finishWithCallback(LegacyTermsRejectedRunnable(saveResult, list))
            }
        }
    }
}

/** Reads OperationUI.resultListener: takes it, clears the slot and calls it once. */
internal object AlertCallback : (Result) -> Unit {
    override fun invoke(result: Result) {
        val listener = OperationUI.resultListener ?: return
        OperationUI.resultListener = null
        listener(result)
    }
}

/** Reads EmailUI.resultListener: takes it, clears the slot and calls it once; any cancel is the shared one. */
internal object EmailCallback : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        val listener = EmailUI.resultListener ?: return
        EmailUI.resultListener = null
        listener(if (result.isCanceled) Result.canceledResult else result, map)
    }
}

/** Reads TermsOfServiceUI.pendingListener: takes it, clears the slot and calls it once. */
internal object TermsOfServiceCallback : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<TermsOfServiceData>) {
        val listener = TermsOfServiceUI.pendingListener ?: return
        TermsOfServiceUI.pendingListener = null
        listener(result, list)
    }
}
