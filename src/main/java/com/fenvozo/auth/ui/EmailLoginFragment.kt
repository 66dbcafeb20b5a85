package com.fenvozo.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.fenvozo.auth.captcha.Captcha
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailLoginBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailLoginBinding
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

/**
 * The e-mail login screen. The e-mail and password are checked here (a well-formed e-mail and a
 * password, else an alert), then with the server through Email.login; success reports the
 * provider-login map (user_id, password). A server error is shown through OperationUI; a captcha
 * error (49701/49702) opens the captcha screen instead, whose key and typed text go with the login again.
 * "Find password" and "register" open those screens over this one; a registration that went
 * through ends this screen with its result.
 */
internal abstract class EmailLoginFragmentBase : EmailScreenFragment() {
    /** Set when the login is for linking the e-mail account to the signed-in member. */
    var isForLink: Boolean = false

    private var captchaKey: String? = null

    protected class Views(
        val root: View,
        val emailEditText: EditText,
        val passwordEditText: EditText,
        val loginButton: View,
        val findPassword: View,
        val register: View,
        val captchaLayout: View,
        val captchaConfirmEditText: EditText,
        val captchaRefresh: View,
        val image: ImageView,
        val closeButton: View,
        val backButton: View,
        val progress: View
    )

    private lateinit var views: Views

    protected abstract fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        views = inflateViews(inflater, container)
        setUpScreen(views.progress, views.closeButton, views.backButton)
        views.captchaLayout.visibility = if (captchaKey == null) View.GONE else View.VISIBLE
        views.loginButton.setOnClickListener { login() }
        views.findPassword.setOnClickListener {
            EmailUI.findPassword(this, views.emailEditText.text.toString().trim().ifEmpty { null }) { _, _ -> }
        }
        views.register.setOnClickListener { register() }
        views.captchaRefresh.setOnClickListener { loadCaptcha() }
        return views.root
    }

    private fun login() {
        val email = views.emailEditText.text.toString().trim()
        val password = views.passwordEditText.text.toString()
        if (password.isEmpty() || !EmailUI.emailPattern.matcher(email).matches()) {
            showAlert(R.string.stove_auth_ui_email_alert_check_email_or_password)
            return
        }
        val key = captchaKey
        val userInfo: Map<String, Any>? = if (key == null) null else mapOf(
            "header" to mapOf("Captcha-Key" to key, "Captcha-Value" to views.captchaConfirmEditText.text.toString())
        )
        showProgress(true)
        Email.login(requireContext(), email, password, userInfo) { result, map ->
            if (!isAdded) return@login
            showProgress(false)
            if (result.isSuccessful) {
                finishWith(result, map.orEmpty().mapNotNull { (k, v) -> v?.let { k to it } }.toMap())
                return@login
            }
            if (result.errorCode == 49701 || result.errorCode == 49702) {
                // The captcha screen shows the error over itself; its key and typed text go with the login again.
                CaptchaUI.load(this, EmailProvider(), result) { captchaResult, key, value ->
                    if (!captchaResult.isSuccessful || !isAdded) return@load
                    captchaKey = key
                    views.captchaConfirmEditText.setText(value)
                    login()
                }
                return@login
            }
            OperationUI.handleResult(this, result) {}
        }
    }

    /** Shows a new captcha image; its key goes with the next login. */
    private fun loadCaptcha() {
        Captcha.fetch(requireContext()) { result, key, uri ->
            ThreadHelper.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                if (result.isSuccessful && key != null) {
                    captchaKey = key
                    views.captchaConfirmEditText.setText("")
                    views.captchaLayout.visibility = View.VISIBLE
                    loadImage(views.image, uri ?: "")
                } else {
                    OperationUI.handleResult(this, result) {}
                }
            }
        }
    }

    /** The registration terms, then the registration screen; a registration that went through ends this screen. */
    private fun register() {
        TermsOfServiceUI.agreeForRegister(this, EmailProvider()) { result, list: List<TermsOfServiceData> ->
            if (!result.isSuccessful || !isAdded) return@agreeForRegister
            val done: (Result, Map<String, String>) -> Unit = { registerResult, map ->
                if (registerResult.isSuccessful) finishWith(registerResult, map)
            }
            if (isForLink) EmailUI.registerForLink(this, list, done) else EmailUI.register(this, list, done)
        }
    }
}

internal class EmailLoginFragmentGuid : EmailLoginFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views {
        val b = GuidStoveAuthUiEmailLoginBinding.inflate(inflater, container, false)
        return Views(
            b.root, b.emailEditText, b.passwordEditText, b.loginButton, b.findPassword, b.register,
            b.captchaLayout, b.captchaConfirmEditText, b.captchaRefresh, b.image, b.closeButton, b.backButton,
            b.progress.root
        )
    }
}

internal class EmailLoginFragmentLegacy : EmailLoginFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views {
        val b = StoveAuthUiEmailLoginBinding.inflate(inflater, container, false)
        return Views(
            b.root, b.emailEditText, b.passwordEditText, b.loginButton, b.findPassword, b.register,
            b.captchaLayout, b.captchaConfirmEditText, b.captchaRefresh, b.image, b.closeButton, b.backButton,
            b.progress.root
        )
    }
}
