package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

// The small tasks AuthUI posts to a thread: the login start and the hand-over of each result to the
// caller's listener on the UI thread.

/**
 * Opens the login UI (AuthUiActivity) for [listener]. Run on the default thread (whose
 * ThreadHelper call takes a function), it starts the activity from the UI thread.
 */
internal class LoginRunnable(
    private val activity: Activity,
    private val listener: (Result, AccessToken?) -> Unit
) : () -> Unit {
    override fun invoke() {
        ThreadHelper.runOnUiThread { AuthUI.launchLoginUi(activity, listener, null) }
    }
}

internal class LoginResultRunnable(
    private val listener: (Result, AccessToken?) -> Unit,
    private val result: Result,
    private val accessToken: AccessToken?
) : Runnable {
    override fun run() = listener(result, accessToken)
}

internal class ManageAccountResultRunnable(private val listener: (Result) -> Unit, private val result: Result) : Runnable {
    override fun run() = listener(result)
}

internal class WithdrawResultRunnable(private val listener: (Result) -> Unit, private val result: Result) : Runnable {
    override fun run() = listener(result)
}

internal class ResultForwardRunnable(private val listener: (Result) -> Unit, private val result: Result) : Runnable {
    override fun run() = listener(result)
}

internal class LinkFragmentResultRunnable(private val listener: (Result) -> Unit, private val result: Result) : Runnable {
    override fun run() = listener(result)
}

internal class LinkDialogResultRunnable(private val listener: (Result) -> Unit, private val result: Result) : Runnable {
    override fun run() = listener(result)
}

internal class WithdrawFragmentResultRunnable(private val listener: (Result) -> Unit, private val result: Result) : Runnable {
    override fun run() = listener(result)
}

internal class LinkResultRunnable(private val listener: (Result) -> Unit, private val result: Result) : Runnable {
    override fun run() = listener(result)
}

/** After a login, the terms agreement: the token is handed on only when the terms were agreed. */
internal class TermsOfServiceAgreeListener(
    private val listener: (Result, AccessToken?) -> Unit,
    private val accessToken: AccessToken
) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<TermsOfServiceData>) {
        listener(result, if (result.isSuccessful) accessToken else null)
    }
}
