/*
 * Both subclasses only inflate their own binding and wrap its views in Views, so all behaviour
 * lives in the base. onCreateView must run first because it assigns views, which send reads later.
 * send checks the trimmed address locally, then calls Email.findPassword and routes the result to
 * one of three outcomes.
 */
package com.fenvozo.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailFindPasswordBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailFindPasswordBinding
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI

/**
 * The find-password screen: sends the password reset mail for the e-mail typed (prefilled with
 * [email]). Once sent, the "sent" alert ends the screen with the e-mail; an unregistered e-mail
 * shows its alert; other errors go to OperationUI.
 */
internal abstract class FindPasswordFragmentBase : EmailScreenFragment() {
    /** The e-mail the field starts with. */
    var email: String? = null

    /**
     * Holds the views both layouts share, so the base works the same way on either binding.
     */
    protected class Views(
        val root: View,
        val emailEditText: EditText,
        val sendEmailButton: View,
        val closeButton: View,
        val backButton: View,
        val progress: View
    )

    private lateinit var views: Views

    protected abstract fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        views = inflateViews(inflater, container)
        setUpScreen(views.progress, views.closeButton, views.backButton)
        // A null email leaves the field as the layout inflates it.
        email?.let { views.emailEditText.setText(it) }
        views.sendEmailButton.setOnClickListener { send() }
        return views.root
    }

    private fun send() {
        val address = views.emailEditText.text.toString().trim()
        // An address that fails the pattern never reaches the server: the alert shows and progress
        // is not started.
        if (!EmailUI.emailPattern.matcher(address).matches()) {
            showAlert(R.string.stove_auth_ui_email_alert_check_email_or_password)
            return
        }
        showProgress(true)
        Email.findPassword(requireContext(), address) { result ->
            if (!isAdded) return@findPassword
            showProgress(false)
            when {
                result.isSuccessful ->
                    EmailUI.showSentSuccessAlert(this) { finishWith(it, mapOf(EmailUI.EmailKey to address)) }
                // Both unregistered-email error codes lead to the same alert, and the screen stays
                // open.
                result.errorCode == Email.UnRegisteredEmailServerError ||
                    result.errorCode == Email.UnRegisteredEmailServerError_AuthSign ->
                    EmailUI.showUnregisteredEmailAlert(this)
                else -> OperationUI.handleResult(this, result) {}
            }
        }
    }
}

internal class FindPasswordFragmentGuid : FindPasswordFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views {
        val b = GuidStoveAuthUiEmailFindPasswordBinding.inflate(inflater, container, false)
        return Views(b.root, b.emailEditText, b.sendEmailButton, b.closeButton, b.backButton, b.progress.root)
    }
}

internal class FindPasswordFragment : FindPasswordFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views {
        val b = StoveAuthUiEmailFindPasswordBinding.inflate(inflater, container, false)
        return Views(b.root, b.emailEditText, b.sendEmailButton, b.closeButton, b.backButton, b.progress.root)
    }
}
