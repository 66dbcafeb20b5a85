package com.fenvozo.auth.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

/*
 * The listeners of OperationUI's alerts and screens. An alert's listener gets the pressed button:
 * 1 positive, 2 negative, 3 link.
 */

/** The IP-block alert: the link button opens the inquiry page (when shown); any button then ends it. */
internal class IpBlockDialogListener(
    private val context: Context,
    private val showLink: Boolean,
    private val linkUrl: String,
    private val onDone: () -> Unit
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        if (which == 3 && showLink) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
            // NEW_TASK because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Utils.startActivityIfPossible(context, intent)
        }
        onDone()
    }
}

/**
 * The inactive-account alert: the positive button re-activates the account with the member number
 * and token of [result]; a failure is shown before the alert ends. Other buttons just end it.
 */
internal class InactiveAccountDialogListener(
    private val result: Result,
    private val context: Context,
    private val onDone: () -> Unit,
    private val fragmentManager: FragmentManager
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        if (which != 1) {
            onDone()
            return
        }
        val (memberNo, token) = OperationUI.getMemberNoAndToken(result)
        Auth.activateAccount(context, memberNo, token) { activateResult ->
            if (activateResult.isSuccessful) {
                onDone()
            } else {
                OperationUI.showErrorAlert(context, fragmentManager, activateResult) { onDone() }
            }
        }
    }
}

/** The withdrawal notice (44002): logs the close, then ends. */
internal class WithdrawNoticeDialogListener(
    private val context: Context,
    private val onDone: () -> Unit
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        OperationUI.addLogEvent2(context, "click.signin.noti.withdraw.close")
        onDone()
    }
}

internal class SignInErrorDialogListener(private val onDone: () -> Unit) : (Int) -> Unit {
    override fun invoke(which: Int) = onDone()
}

internal class NotAllowedDialogListener(private val onDone: () -> Unit) : (Int) -> Unit {
    override fun invoke(which: Int) = onDone()
}

internal class EmailExistDialogListener(private val onDone: () -> Unit) : (Int) -> Unit {
    override fun invoke(which: Int) = onDone()
}

internal class CaptchaDialogListener(private val onDone: () -> Unit) : (Int) -> Unit {
    override fun invoke(which: Int) = onDone()
}

internal class PasswordWrongDialogListener(private val onDone: () -> Unit) : (Int) -> Unit {
    override fun invoke(which: Int) = onDone()
}

internal class WrongPasswordDialogListener(private val onDone: () -> Unit) : (Int) -> Unit {
    override fun invoke(which: Int) = onDone()
}

internal class GoogleAuthDialogListener(private val onDone: () -> Unit) : (Int) -> Unit {
    override fun invoke(which: Int) = onDone()
}

/** The sanction screen's listener: hands the screen's result on. */
internal class SanctionFragmentListener(private val block: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) = block(result)
}

/**
 * After a failed cancel of the withdrawal has been shown: the withdrawal stands, so the listener
 * gets a cancel.
 */
internal class WithdrawCancelErrorListener(private val listener: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) = listener(Result.canceledResult)
}

/** Hands a result on to [listener]. */
internal class ResultListenerAdapter(private val listener: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) = listener(result)
}
