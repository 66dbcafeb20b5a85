/*
 * Each class stores a listener together with the arguments meant for it and implements the Kotlin
 * function type () -> Unit, so it can be handed to anything that takes a no-argument callback.
 * Running it calls the listener with exactly those stored arguments. Because the arguments are
 * fixed when the object is built, the work that produced them is finished before the call is
 * queued, and the listener sees nothing else. The one exception holds a Context instead of a
 * listener.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData

/*
 * Calls that the back end posts to the UI thread: each hands its listener the values it was built
 * with.
 */

/** Auth.login's answer. */
internal class AuthLoginResultRunnable(
    private val listener: (Result, AccessToken?) -> Unit,
    private val result: Result,
    private val accessToken: AccessToken?
) : () -> Unit {
    /**
     * The Result and the token arrive together; the token may be null, which the listener has to
     * handle, and running this object again repeats the same call.
     */
    override fun invoke() = listener(result, accessToken)
}

/** Auth.register's answer. */
internal class RegisterResultRunnable(
    private val listener: (Result, AccessToken?) -> Unit,
    private val result: Result,
    private val accessToken: AccessToken?
) : () -> Unit {
    /**
     * Same shape as the login callback: a Result paired with an AccessToken that may be null.
     */
    override fun invoke() = listener(result, accessToken)
}

/** Auth.activateAccount's answer. */
internal class UiResultRunnable(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    /**
     * Only the Result is passed, so the listener learns the outcome from it alone.
     */
    override fun invoke() = listener(result)
}

/** Auth.withdraw's answer. */
internal class WithdrawAnswerRunnable(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() = listener(result)
}

/** Auth.cancelWithdrawal's answer. */
internal class CancelWithdrawalRunnable(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() = listener(result)
}

/** AccessToken.refresh's answer. */
internal class ResultForwardRunnable(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    /**
     * Like the other single-Result callbacks, running the object simply forwards the Result it was
     * built with.
     */
    override fun invoke() = listener(result)
}

/** LoginHistory.login's answer. */
internal class LoginResultRunnable(
    private val listener: (Result, AccessToken?) -> Unit,
    private val result: Result,
    private val accessToken: AccessToken?
) : () -> Unit {
    /**
     * Invoking the object returns whatever the listener returns, which for this function type is
     * Unit.
     */
    override fun invoke() = listener(result, accessToken)
}

/**
 * After the background token refresh failed: the token is no longer valid, so it is dropped (and
 * observers told).
 */
internal class TokenUnauthorizedRunnable(private val context: Context) : () -> Unit {
    /**
     * No listener is involved here; the only effect is the call to Auth.clearAccessToken with the
     * Context held since construction.
     */
    override fun invoke() = Auth.clearAccessToken(context)
}

/** Captcha.fetch's answer. */
internal class CaptchaFetchUiCallback(
    private val listener: (Result, String?, String?) -> Unit,
    private val result: Result,
    private val key: String?,
    private val uri: String?
) : () -> Unit {
    /**
     * Key and uri are passed in the order they were stored; either may be null, which the listener
     * has to handle.
     */
    override fun invoke() = listener(result, key, uri)
}

/** Captcha.reload's answer. */
internal class CaptchaReloadUiCallback(
    private val listener: (Result, String?, String?) -> Unit,
    private val result: Result,
    private val key: String?,
    private val uri: String?
) : () -> Unit {
    override fun invoke() = listener(result, key, uri)
}

/** Operation.fetch's answer. */
internal class OperationFetchUiCallback(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() = listener(result)
}

/** TermsOfService.fetch's answer. */
internal class TermsFetchUiCallback(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val list: List<TermsOfServiceData>
) : () -> Unit {
    /**
     * The listener gets the list object the constructor received, together with the Result.
     */
    override fun invoke() = listener(result, list)
}

/** TermsOfService.save's answer. */
internal class TermsSaveUiCallback(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() = listener(result)
}

/** TermsOfService.fetchForRegister's answer. */
internal class TermsRegisterUiCallback(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val list: List<TermsOfServiceData>
) : () -> Unit {
    override fun invoke() = listener(result, list)
}

/** TermsOfService.fetchForRegisterGame's answer. */
internal class TermsRegisterGameUiCallback(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val list: List<TermsOfServiceData>
) : () -> Unit {
    /**
     * Same pairing of a Result and a term list as the other terms callbacks.
     */
    override fun invoke() = listener(result, list)
}
