/*
 * Takes an e-mail and a password typed twice, checks them on the device, then sends them with the
 * stored terms to Email.register and routes the answer by its outcome. A subclass supplies the
 * shared views from its own binding through inflateViews. onCreateView stores them in views before
 * anything else uses them, and register is reachable only through the confirm button wired there.
 * The two subclasses differ only in which binding they inflate.
 */
package com.fenvozo.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailRegisterBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailRegisterBinding
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI

/**
 * The e-mail registration screen, with the terms the user agreed to before. The e-mail must be
 * well formed and the two passwords equal; then Email.register. Success reports the
 * provider-login map. An e-mail already registered asks "log in" (reported as EmailUI's DoLogin
 * result with the e-mail) or "another e-mail" (the field is cleared); other errors go to
 * OperationUI.
 */
internal abstract class RegisterFragmentBase : EmailScreenFragment() {
    /** Set when the new e-mail account is to be linked to the signed-in member. */
    var isForLink: Boolean = false

    /**
     * Both setters write this one field; if neither is called, Email.register receives an empty
     * list.
     */
    private var termsOfServiceList: List<TermsOfServiceData> = emptyList()

    /** The agreed terms (AuthUiActivity's name). */
    fun setTerms(list: List<TermsOfServiceData>) {
        termsOfServiceList = list
    }

    /** The agreed terms (EmailUI's name). */
    fun setTermsOfServiceList(list: List<TermsOfServiceData>) {
        termsOfServiceList = list
    }

    /**
     * Gathers the views both bindings share, so the base class can work with either layout without
     * knowing its binding type.
     */
    protected class Views(
        val root: View,
        val emailEditText: EditText,
        val passwordEditText: EditText,
        val passwordConfirmEditText: EditText,
        val registerConfirm: View,
        val closeButton: View,
        val backButton: View,
        val progress: View
    )

    private lateinit var views: Views

    protected abstract fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned first because setUpScreen and the click listener below both read from it.
        views = inflateViews(inflater, container)
        setUpScreen(views.progress, views.closeButton, views.backButton)
        views.registerConfirm.setOnClickListener { register() }
        return views.root
    }

    private fun register() {
        // The e-mail is trimmed but neither password is, so spaces typed around a password count
        // as part of it.
        val email = views.emailEditText.text.toString().trim()
        val password = views.passwordEditText.text.toString()
        // An empty password or a malformed e-mail gets one combined alert. The mismatch check
        // comes after it, so an empty e-mail with two different passwords shows the check-email
        // alert, not the mismatch one.
        if (password.isEmpty() || !EmailUI.emailPattern.matcher(email).matches()) {
            showAlert(R.string.stove_auth_ui_email_alert_check_email_or_password)
            return
        }
        if (password != views.passwordConfirmEditText.text.toString()) {
            showAlert(R.string.stove_auth_ui_email_alert_password_mismatch)
            return
        }
        showProgress(true)
        // The answer can arrive after the fragment has been removed; the isAdded guard drops it
        // then, before any view or dialog is touched.
        Email.register(requireContext(), email, password, termsOfServiceList) { result, map ->
            if (!isAdded) return@register
            showProgress(false)
            when {
                // A null map becomes empty, and entries with null values are dropped, so
                // {"user_id" to "a", "x" to null} is reported as {"user_id" to "a"}.
                result.isSuccessful ->
                    finishWith(result, map.orEmpty().mapNotNull { (k, v) -> v?.let { k to it } }.toMap())
                result.errorCode == Email.AlreadyRegisteredEmailServerError ->
                    EmailUI.showAlreadyRegisteredAlert(this) { which ->
                        if (which == 1) {
                            // Choice 1 is log in: the result carries only the e-mail, under
                            // EmailKey. Any other choice empties the e-mail field and leaves both
                            // passwords as typed.
                            finishWith(EmailUI.doLoginResult, mapOf(EmailUI.EmailKey to email))
                        } else {
                            views.emailEditText.setText("")
                        }
                    }
                else -> OperationUI.handleResult(this, result) {}
            }
        }
    }
}

internal class RegisterFragmentGuid : RegisterFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views {
        // b.progress is an included layout, so its root is what is passed as the progress view.
        val b = GuidStoveAuthUiEmailRegisterBinding.inflate(inflater, container, false)
        return Views(
            b.root, b.emailEditText, b.passwordEditText, b.passwordConfirmEditText, b.registerConfirm,
            b.closeButton, b.backButton, b.progress.root
        )
    }
}

internal class RegisterFragment : RegisterFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views {
        val b = StoveAuthUiEmailRegisterBinding.inflate(inflater, container, false)
        return Views(
            b.root, b.emailEditText, b.passwordEditText, b.passwordConfirmEditText, b.registerConfirm,
            b.closeButton, b.backButton, b.progress.root
        )
    }
}
