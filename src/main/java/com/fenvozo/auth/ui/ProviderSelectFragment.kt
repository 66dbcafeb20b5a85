package com.fenvozo.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLoginBinding
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLoginItemBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiLoginBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiLoginItemBinding
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

/**
 * The login screen: the providers AuthUI.setProviders gave as a list, the e-mail login in place,
 * guest, the launcher app, sign-up and find password. A login that succeeds ends the screen through
 * [callback] with the token; a failure is shown and the screen stays. An account not registered yet
 * (41007) is registered after the sign-up terms are agreed. Close, Back and the back button report
 * a cancel. The GUID and legacy screens differ only in their layouts.
 */
abstract class ProviderSelectFragmentBase : Fragment(), BackHandledFragment {
    /** An earlier error, shown when the screen opens. */
    var result: Result? = null
    /** The login's end: the result, the token on success and the provider used. */
    var callback: (Result, AccessToken?, Provider?) -> Unit = { _, _, _ -> }

    /** The screen's view, with the binding's data set from these providers. */
    protected abstract fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?, providers: List<Provider>): View

    /** One provider row of the list. */
    protected abstract fun rowView(parent: ViewGroup, item: ProviderItem): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateScreen(inflater, container, AuthUI.getProviders())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val providers = AuthUI.getProviders()
        // Guest, e-mail and the launcher app have their own buttons; the others are rows.
        val rows = providers.filter { it.providerType !in setOf(0, 1, 100) }.map { provider ->
            ProviderItem(providerName(requireContext(), provider), R.drawable.stove_auth_ui_placeholder_icon) to
                { login(provider) }
        }
        view.findViewById<RecyclerView>(R.id.list_view).adapter = ProviderRowAdapter(rows, ::rowView)
        view.findViewById<View>(R.id.guest).setOnClickListener {
            login(providers.firstOrNull { it.providerType == 0 } ?: GuestProvider())
        }
        view.findViewById<View>(R.id.app_login_button).setOnClickListener {
            providers.firstOrNull { it.providerType == 100 }?.let { login(it) }
        }
        view.findViewById<View>(R.id.login_button).setOnClickListener { loginWithEmail(view) }
        view.findViewById<View>(R.id.find_password).setOnClickListener {
            EmailUI.findPassword(this, text(view, R.id.email_edit_text)) { _, _ -> }
        }
        view.findViewById<View>(R.id.register).setOnClickListener { register(EmailProvider(), true) }
        view.findViewById<View>(R.id.close_button).setOnClickListener { handleBackPress() }
        view.findViewById<View>(R.id.back_button).setOnClickListener { handleBackPress() }
        result?.let { OperationUI.handleResult(this, it) {} }
    }

    override fun handleBackPress() = callback(Result.canceledResult, null, null)

    private fun text(view: View, id: Int) = view.findViewById<EditText>(id).text.toString().trim()

    /** The e-mail and password typed: refused when either is empty or the e-mail is not one. */
    private fun loginWithEmail(view: View) {
        val email = text(view, R.id.email_edit_text)
        val password = view.findViewById<EditText>(R.id.password_edit_text).text.toString()
        if (password.isEmpty() || !EmailUI.emailPattern.matcher(email).matches()) return
        login(EmailProvider().apply { map = mapOf("user_id" to email, "password" to password) })
    }

    private fun login(provider: Provider) {
        showProgress(true)
        Auth.login(requireActivity(), provider) { result, accessToken ->
            ThreadHelper.runOnUiThread { onSignedIn(provider, result, accessToken, false) }
        }
    }

    /**
     * Asks for the sign-up terms and registers [provider] with them. [emailSignUp] first takes the
     * new e-mail account on the sign-up screen.
     */
    private fun register(provider: Provider, emailSignUp: Boolean) {
        TermsOfServiceUI.agreeForRegister(this, provider) { termsResult, list ->
            if (!termsResult.isSuccessful || !isAdded) return@agreeForRegister
            if (emailSignUp) {
                EmailUI.register(this, list) { emailResult, map ->
                    if (emailResult.isSuccessful && isAdded) {
                        register(EmailProvider().apply { this.map = map }, list)
                    }
                }
            } else {
                register(provider, list)
            }
        }
    }

    private fun register(provider: Provider, list: List<com.fenvozo.auth.termsofservice.TermsOfServiceData>) {
        showProgress(true)
        Auth.register(requireActivity(), provider, list) { result, accessToken ->
            ThreadHelper.runOnUiThread { onSignedIn(provider, result, accessToken, true) }
        }
    }

    private fun onSignedIn(provider: Provider, result: Result, accessToken: AccessToken?, registered: Boolean) {
        if (!isAdded) return
        showProgress(false)
        when {
            result.isSuccessful -> callback(result, accessToken, provider)
            result.isCanceled -> Unit
            // Not a member yet: sign up with this provider.
            result.errorCode == NotRegistered && !registered -> register(provider, false)
            else -> OperationUI.handleResult(this, result) {}
        }
    }

    private fun showProgress(show: Boolean) {
        view?.findViewById<View>(R.id.progress)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private companion object {
        /** The login's answer for an account not registered yet. */
        const val NotRegistered = 41007
    }
}

/** The login screen of the GUID flow. */
class ProviderSelectFragmentGuid : ProviderSelectFragmentBase() {
    override fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?, providers: List<Provider>): View {
        val binding = GuidStoveAuthUiLoginBinding.inflate(inflater, container, false)
        binding.setData(
            LoginUiState(
                null,
                guestVisible = providers.any { it.providerType == 0 },
                appLoginVisible = providers.any { it.providerType == 100 },
                registerVisible = true
            )
        )
        binding.setIsCaptchaUI(false)
        binding.executePendingBindings()
        return binding.root
    }

    override fun rowView(parent: ViewGroup, item: ProviderItem): View {
        val binding = GuidStoveAuthUiLoginItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.setData(item)
        binding.executePendingBindings()
        return binding.root
    }
}

/** The login screen of the legacy flow. */
class ProviderSelectFragmentLegacy : ProviderSelectFragmentBase() {
    override fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?, providers: List<Provider>): View {
        val binding = StoveAuthUiLoginBinding.inflate(inflater, container, false)
        binding.setData(
            LoginState(
                null,
                guestEnabled = providers.any { it.providerType == 0 },
                appLoginEnabled = providers.any { it.providerType == 100 },
                registerEnabled = true
            )
        )
        binding.setIsCaptchaUI(false)
        binding.executePendingBindings()
        return binding.root
    }

    override fun rowView(parent: ViewGroup, item: ProviderItem): View {
        val binding = StoveAuthUiLoginItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.setData(item)
        binding.executePendingBindings()
        return binding.root
    }
}
