package com.fenvozo.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailChangePasswordBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailChangePasswordBinding
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result

/**
 * The change-password screen that manage account opens: the current password, the new one and
 * its repetition. The two new ones must match (the binding's equalNewPassword marks it), then
 * Email.changePassword; a wrong current password (10101) is marked through
 * incorrectCurrentPassword and shown by OperationUI like any other error. Success shows the
 * "password changed" alert and reports success; close and Back report a cancel. "Find password"
 * opens that screen over this one. The screen takes itself off the back stack when it reports.
 */
internal abstract class ChangePasswordFragmentBase : Fragment(), BackHandledFragment {
    /** The account's label (manage account's mainProviderUserLabel), shown as the screen's description. */
    var label: String = ""
    var callback: ((Result) -> Unit)? = null

    /** The binding's views and variables, the same in both layouts. */
    protected class Views(
        val root: View,
        val currentPasswordEditText: android.widget.EditText,
        val passwordEditText: android.widget.EditText,
        val confirmPasswordEditText: android.widget.EditText,
        val confirmButton: View,
        val findPassword: View,
        val description: android.widget.TextView,
        val closeButton: View,
        val backButton: View,
        val progress: View,
        val setEqualNewPassword: (Boolean) -> Unit,
        val setIncorrectCurrentPassword: (Boolean) -> Unit
    )

    private lateinit var views: Views

    protected abstract fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        views = inflateViews(inflater, container)
        views.progress.visibility = View.GONE
        views.setEqualNewPassword(true)
        views.setIncorrectCurrentPassword(false)
        if (label.isNotEmpty()) views.description.text = label
        views.confirmButton.setOnClickListener { change() }
        views.findPassword.setOnClickListener { EmailUI.findPassword(this, null) { _, _ -> } }
        views.closeButton.setOnClickListener { handleBackPress() }
        views.backButton.setOnClickListener { handleBackPress() }
        return views.root
    }

    override fun handleBackPress() = finishWith(Result.canceledResult)

    private fun finishWith(result: Result) {
        if (isAdded && !parentFragmentManager.isStateSaved) {
            parentFragmentManager.popBackStack()
        }
        callback?.invoke(result)
    }

    private fun change() {
        val current = views.currentPasswordEditText.text.toString()
        val password = views.passwordEditText.text.toString()
        val confirm = views.confirmPasswordEditText.text.toString()
        val equal = password.isNotEmpty() && password == confirm
        views.setEqualNewPassword(equal)
        if (current.isEmpty() || !equal) {
            return
        }
        views.setIncorrectCurrentPassword(false)
        views.progress.visibility = View.VISIBLE
        Email.changePassword(requireContext(), current, password, confirm) { result ->
            if (!isAdded) return@changePassword
            views.progress.visibility = View.GONE
            if (result.isSuccessful) {
                EmailUI.showResetPasswordAlert(this) { finishWith(it) }
            } else {
                views.setIncorrectCurrentPassword(result.errorCode == Email.WrongPasswordServerError)
                OperationUI.handleResult(this, result) {}
            }
        }
    }
}

internal class ChangePasswordFragmentGuid : ChangePasswordFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views {
        val b = GuidStoveAuthUiEmailChangePasswordBinding.inflate(inflater, container, false)
        return Views(
            b.root, b.currentPasswordEditText, b.passwordEditText, b.confirmPasswordEditText, b.confirmButton,
            b.findPassword, b.resetPasswordDescription, b.closeButton, b.backButton, b.progress.root,
            { b.setEqualNewPassword(it); b.executePendingBindings() },
            { b.setIncorrectCurrentPassword(it); b.executePendingBindings() }
        )
    }
}

internal class ChangePasswordFragment : ChangePasswordFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views {
        val b = StoveAuthUiEmailChangePasswordBinding.inflate(inflater, container, false)
        return Views(
            b.root, b.currentPasswordEditText, b.passwordEditText, b.confirmPasswordEditText, b.confirmButton,
            b.findPassword, b.resetPasswordDescription, b.closeButton, b.backButton, b.progress.root,
            { b.setEqualNewPassword(it); b.executePendingBindings() },
            { b.setIncorrectCurrentPassword(it); b.executePendingBindings() }
        )
    }

    companion object {
        /**
         * Opens the change-password screen over [caller] (hidden, in its container, on the back
         * stack), the GUID or legacy one as Constants.enableGUID() says; [listener] gets its result.
         */
        fun show(caller: Fragment, label: String, listener: (Result) -> Unit) {
            val fragment: ChangePasswordFragmentBase =
                if (Constants.enableGUID()) ChangePasswordFragmentGuid() else ChangePasswordFragment()
            fragment.label = label
            fragment.callback = listener
            caller.requireActivity().supportFragmentManager.beginTransaction()
                .hide(caller)
                .add(containerIdOf(caller), fragment, fragment.javaClass.simpleName)
                .addToBackStack(null)
                .commit()
        }
    }
}
