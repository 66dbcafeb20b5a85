/*
 * Email screens share one flow: a base fragment gets its views from inflateViews as an
 * EmailFieldViews, hands progress, close and back to setUpScreen, then wires the send button. The
 * verify and verify-another bases send a request, show progress until the asynchronous answer, and
 * on success show the sent alert before calling finishWith. The input base checks the typed
 * address against EmailUI.emailPattern and finishes at once, with no request. Each GUID and plain
 * pair differs only in the binding class it inflates. The email properties are read once in
 * onCreateView, so they must be set before the view is created.
 */
package com.fenvozo.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailAnotherVerifyBinding
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailVerifyBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailAnotherVerifyBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailVerifyBinding
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

/** The views the verify, verify-another and e-mail input screens use. */
internal class EmailFieldViews(
    val root: View,
    val emailEditText: EditText,
    val sendEmailButton: View,
    val closeButton: View,
    val backButton: View,
    val progress: View,
    val verifyAnother: View? = null
)

/**
 * The verify screen: shows the member's e-mail ([email]) and sends it a verification mail
 * (Email.verify); the "sent" alert ends the screen with the e-mail. "Verify another" opens that
 * screen, whose outcome ends this one too. Errors (10140: already verified) go to OperationUI.
 */
internal abstract class VerifyFragmentBase : EmailScreenFragment() {
    /**
     * Shown in the disabled field and returned under EmailUI.EmailKey on success; Email.verify is
     * given no address, so this value is only what the screen shows and reports.
     */
    var email: String = ""

    /**
     * Assigned in onCreateView; send() can only run from a click listener set after that
     * assignment.
     */
    private lateinit var views: EmailFieldViews

    /**
     * Each subclass picks the layout; only layouts that pass verifyAnother get that button wired.
     */
    protected abstract fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): EmailFieldViews

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        views = inflateViews(inflater, container)
        setUpScreen(views.progress, views.closeButton, views.backButton)
        views.emailEditText.setText(email)
        // The field only displays the address, so the user cannot edit it.
        views.emailEditText.isEnabled = false
        views.sendEmailButton.setOnClickListener { send() }
        // A null verifyAnother view leaves nothing to wire.
        views.verifyAnother?.setOnClickListener {
            // A canceled result from the other screen is ignored and this screen stays; any other
            // result ends this screen with the same result and map, so a success here reports the
            // address typed there, not [email].
            EmailUI.verifyAnother(this) { result, map ->
                if (!result.isCanceled) finishWith(result, map)
            }
        }
        return views.root
    }

    private fun send() {
        showProgress(true)
        // The answer comes asynchronously; if the fragment is no longer attached by then, nothing
        // on screen is touched and the progress is left as it was.
        Email.verify(requireContext()) { result ->
            if (!isAdded) return@verify
            showProgress(false)
            if (result.isSuccessful) {
                // The result passed on is the one the alert hands back, paired with the shown
                // address.
                EmailUI.showSentSuccessAlert(this) { finishWith(it, mapOf(EmailUI.EmailKey to email)) }
            } else {
                // The empty callback keeps the screen open after the error is handled.
                OperationUI.handleResult(this, result) {}
            }
        }
    }
}

/**
 * GUID layout, with the verify-another button.
 */
internal class VerifyGuidFragment : VerifyFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): EmailFieldViews {
        val b = GuidStoveAuthUiEmailVerifyBinding.inflate(inflater, container, false)
        return EmailFieldViews(b.root, b.emailEditText, b.sendEmailButton, b.closeButton, b.backButton, b.progress.root, b.verifyAnother)
    }
}

/**
 * Plain layout, with the verify-another button.
 */
internal class VerifyFragment : VerifyFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): EmailFieldViews {
        val b = StoveAuthUiEmailVerifyBinding.inflate(inflater, container, false)
        return EmailFieldViews(b.root, b.emailEditText, b.sendEmailButton, b.closeButton, b.backButton, b.progress.root, b.verifyAnother)
    }
}

/**
 * The verify-another screen: sends a verification mail to the e-mail typed
 * (Email.verifyAnother); the "sent" alert ends the screen with that e-mail. Errors go to
 * OperationUI.
 */
internal abstract class VerifyAnotherFragmentBase : EmailScreenFragment() {
    private lateinit var views: EmailFieldViews

    protected abstract fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): EmailFieldViews

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        views = inflateViews(inflater, container)
        setUpScreen(views.progress, views.closeButton, views.backButton)
        views.sendEmailButton.setOnClickListener { send() }
        return views.root
    }

    private fun send() {
        // Leading and trailing spaces are dropped before both the pattern check and the request.
        val address = views.emailEditText.text.toString().trim()
        if (!EmailUI.emailPattern.matcher(address).matches()) {
            // A failed check shows the alert and returns before any progress or request.
            showAlert(R.string.stove_auth_ui_email_alert_check_email_or_password)
            return
        }
        showProgress(true)
        // The trimmed address is also what the success map carries.
        Email.verifyAnother(requireContext(), address) { result ->
            if (!isAdded) return@verifyAnother
            showProgress(false)
            if (result.isSuccessful) {
                EmailUI.showSentSuccessAlert(this) { finishWith(it, mapOf(EmailUI.EmailKey to address)) }
            } else {
                OperationUI.handleResult(this, result) {}
            }
        }
    }
}

/**
 * No verify-another view is passed, so that field stays null.
 */
internal class VerifyAnotherGuidFragment : VerifyAnotherFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): EmailFieldViews {
        val b = GuidStoveAuthUiEmailAnotherVerifyBinding.inflate(inflater, container, false)
        return EmailFieldViews(b.root, b.emailEditText, b.sendEmailButton, b.closeButton, b.backButton, b.progress.root)
    }
}

internal class VerifyAnotherFragment : VerifyAnotherFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): EmailFieldViews {
        val b = StoveAuthUiEmailAnotherVerifyBinding.inflate(inflater, container, false)
        return EmailFieldViews(b.root, b.emailEditText, b.sendEmailButton, b.closeButton, b.backButton, b.progress.root)
    }
}

/**
 * The e-mail input screen (on the verify-another layout): asks for an e-mail (prefilled with
 * [email]) and reports it,
 * `{EmailUI.EmailKey: email}`, through [resultListener]; no request is sent.
 */
internal abstract class EmailInputFragmentBase : EmailScreenFragment() {
    /** The e-mail the field starts with. */
    var email: String? = null

    /**
     * Has no storage of its own; both accessors forward to the base class's resultCallback.
     */
    var resultListener: ((Result, Map<String, String>) -> Unit)?
        get() = resultCallback
        set(value) {
            resultCallback = value
        }

    private lateinit var views: EmailFieldViews

    protected abstract fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): EmailFieldViews

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        views = inflateViews(inflater, container)
        setUpScreen(views.progress, views.closeButton, views.backButton)
        // A null email leaves the field as the layout defines it.
        email?.let { views.emailEditText.setText(it) }
        views.sendEmailButton.setOnClickListener {
            val address = views.emailEditText.text.toString().trim()
            if (EmailUI.emailPattern.matcher(address).matches()) {
                // The success result is built here and not fetched; only the pattern check guards
                // it.
                finishWith(Result.successResult, mapOf(EmailUI.EmailKey to address))
            } else {
                showAlert(R.string.stove_auth_ui_email_alert_check_email_or_password)
            }
        }
        return views.root
    }
}

/**
 * Reuses the GUID verify-another layout.
 */
internal class EmailInputGuidFragment : EmailInputFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): EmailFieldViews {
        val b = GuidStoveAuthUiEmailAnotherVerifyBinding.inflate(inflater, container, false)
        return EmailFieldViews(b.root, b.emailEditText, b.sendEmailButton, b.closeButton, b.backButton, b.progress.root)
    }
}

/**
 * Reuses the plain verify-another layout.
 */
internal class EmailInputFragment : EmailInputFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): EmailFieldViews {
        val b = StoveAuthUiEmailAnotherVerifyBinding.inflate(inflater, container, false)
        return EmailFieldViews(b.root, b.emailEditText, b.sendEmailButton, b.closeButton, b.backButton, b.progress.root)
    }
}
