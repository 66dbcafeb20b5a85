/*
 * Holds the integer result codes that the auth flow compares against, and starts the operation
 * fetch off the UI thread with delivery back on it. Unlike the captcha and terms entry points,
 * fetch writes no event log, only a debug line.
 */
package com.fenvozo.member.auth.operation

import android.content.Context

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.OperationFetchTask
import com.fenvozo.member.auth.OperationFetchUiCallback

object Operation {
    /**
     * Each code is a compile-time const, so Java callers and when branches can use it as a
     * literal. All values here are distinct, and each _AuthSign code has a different value from
     * its unsuffixed counterpart.
     */
    const val SanctionCode: Int = 10122
    const val WithdrawCode: Int = 10172
    const val InactiveCode: Int = 11239
    const val RepeatedPasswordErrorCode: Int = 11246
    const val LoginRestrictionsCode: Int = 11245
    const val DuplicateLoginCode: Int = 11247
    const val BlockOverseasLoginCode: Int = 11248
    const val PasswordInvalidCode: Int = 43002
    const val SanctionCode_AuthSign: Int = 43104
    const val DuplicateLoginCode_AuthSign: Int = 43103
    const val RepeatedPasswordErrorCode_AuthSign: Int = 43102
    const val LoginRestrictionsCode_AuthSign: Int = 43101
    const val InactiveCode_AuthSign: Int = 44000
    const val WithdrawCode_AuthSign: Int = 44001
    const val WithdrawCompletedCode_AuthSign: Int = 44002
    const val BlockOverseasLoginCode_AuthSign: Int = 44004
    const val GoogleLoginCode: Int = 30302
    const val LinkErrorCode: Int = 13004
    const val BlockIpCaptchaCode: Int = 49500
    const val RequiredCaptchaCode: Int = 49700
    const val InvalidCaptchaKeyCode: Int = 49701
    const val BlockIpAddressCode: Int = 49501
    const val InvalidCaptchaValueCode: Int = 49702

    @JvmStatic
    fun fetch(context: Context, listener: (result: Result) -> Unit) {
        Logger.d("context($context) listener($listener)")

        // The task receives the context. Its lambda runs on the worker thread and only posts the
        // result onward.
        OperationFetchTask(context) { result ->
            Logger.d("result($result)")

            ThreadHelper.runOnUiThread(
                OperationFetchUiCallback(listener, result)
            )
        }.let {
            ThreadHelper.runOnDefaultThread(it)
        }
    }
}
