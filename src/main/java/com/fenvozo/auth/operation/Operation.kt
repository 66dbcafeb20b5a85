/*
 * Holds the numeric result codes of the authentication flow and a single fetch entry point. When
 * Constants.enableGUID() is true, fetch runs FetchOperationRunnable on the default thread and
 * hands its Result to DeliverResultRunnable on the UI thread. Otherwise it calls the member.auth
 * Operation implementation.
 */
package com.fenvozo.auth.operation

import android.content.Context
import com.fenvozo.auth.DeliverResultRunnable
import com.fenvozo.auth.FetchOperationRunnable
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result

/**
 * Result codes are grouped into an _AuthSign-suffixed set, an unsuffixed set and a shared set; the
 * first two sets hold several codes with matching names.
 */
object Operation {
    const val InactiveCode_AuthSign = 44000
    const val WithdrawCode_AuthSign = 44001
    const val WithdrawCompletedCode_AuthSign = 44002
    const val BlockOverseasLoginCode_AuthSign = 44004
    const val DuplicateLoginCode_AuthSign = 43103
    const val RepeatedPasswordErrorCode_AuthSign = 43102
    const val LoginRestrictionsCode_AuthSign = 43101
    const val SanctionCode_AuthSign = 43104

    const val InactiveCode = 11239
    const val LoginRestrictionsCode = 11245
    const val DuplicateLoginCode = 11247
    const val BlockOverseasLoginCode = 11248
    const val RepeatedPasswordErrorCode = 11246
    const val WithdrawCode = 10172

    const val UnregisteredMemberCode = 41007
    const val UnregisteredGUIDCode = 45006
    const val PasswordInvalidCode = 43002
    const val AlreadyLinkedCode = 45000
    const val LinkErrorCode = 13004
    const val AlreadyMainUsedCode = 45004
    const val AlreadySubUsedCode = 45011
    const val GoogleLoginCode = 30302
    const val SanctionCode = 10122
    const val BlockIpAddressCode = 49501
    const val BlockIpCaptchaCode = 49500
    const val RequiredCaptchaCode = 49700
    const val InvalidCaptchaKeyCode = 49701
    const val InvalidCaptchaValueCode = 49702

    @JvmStatic
    fun fetch(context: Context, listener: (Result) -> Unit) {
        if (Constants.enableGUID()) {
            Logger.d("context($context) listener($listener)")
            val callback = { result: Result ->
                Logger.d("result($result)")

                ThreadHelper.runOnUiThread(DeliverResultRunnable(listener, result))
            }

            ThreadHelper.runOnDefaultThread(FetchOperationRunnable(context, callback))
        } else {
            // The result is passed straight to the listener on whatever thread the member
            // implementation calls back on; no UI-thread hop is added here.
            com.fenvozo.member.auth.operation.Operation.fetch(context) {
                listener(it)
            }
        }
    }
}
