package com.fenvozo.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.LoginHistory
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLoginItemBinding
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiOneClickLoginBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiLoginItemBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiOneClickLoginBinding
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

/**
 * The one-click login screen: the accounts signed in on this device before (the login histories
 * whose provider the login UI offers). A row signs in again with the history's refresh token and
 * ends the screen through [callback]; its delete icon forgets the history. "Start another account"
 * opens the provider select screen with the same callback. Close and Back report a cancel. The GUID
 * and legacy screens differ only in their layouts.
 */
abstract class ProviderListFragmentBase : Fragment(), BackHandledFragment {
    /** An earlier error, shown when the screen opens. */
    var result: Result? = null
    /** The histories offered: provider type, the provider, the history. */
    var providers: List<Triple<Int, Provider, LoginHistory>> = emptyList()
    /** The login's end: the result, the token on success and the provider used. */
    var callback: (Result, AccessToken?, Provider?) -> Unit = { _, _, _ -> }

    protected abstract fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): View

    protected abstract fun rowView(parent: ViewGroup, item: ProviderItem): View

    /** The provider select screen of the same flow. */
    protected abstract fun selectFragment(): ProviderSelectFragmentBase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateScreen(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showRows(view)
        view.findViewById<View>(R.id.start_another_account).setOnClickListener { showSelect() }
        view.findViewById<View>(R.id.close_button).setOnClickListener { handleBackPress() }
        view.findViewById<View>(R.id.back_button).setOnClickListener { handleBackPress() }
        result?.let { OperationUI.handleResult(this, it) {} }
    }

    override fun handleBackPress() = callback(Result.canceledResult, null, null)

    private fun showRows(view: View) {
        val rows = providers.map { (_, provider, history) ->
            val item = ProviderItem(
                history.email ?: providerName(requireContext(), provider),
                R.drawable.stove_auth_ui_placeholder_icon,
                deleteListener = { delete(history) }
            )
            item to { login(provider, history) }
        }
        view.findViewById<RecyclerView>(R.id.list_view).adapter = ProviderRowAdapter(rows, ::rowView)
    }

    /** Forgets [history]; with none left, the provider select screen takes over. */
    private fun delete(history: LoginHistory) {
        AccessToken.deleteLoginHistories(requireContext(), listOf(history))
        providers = providers.filter { it.third != history }
        if (providers.isEmpty()) showSelect() else view?.let { showRows(it) }
    }

    private fun login(provider: Provider, history: LoginHistory) {
        showProgress(true)
        history.login(requireContext()) { result, accessToken ->
            ThreadHelper.runOnUiThread {
                if (isAdded) {
                    showProgress(false)
                    if (result.isSuccessful) {
                        callback(result, accessToken, provider)
                    } else {
                        OperationUI.handleResult(this, result) {}
                    }
                }
            }
        }
    }

    private fun showSelect() {
        val select = selectFragment()
        select.callback = callback
        parentFragmentManager.beginTransaction()
            .replace(AuthUI.getContainerId(this), select, select.javaClass.simpleName)
            .commit()
    }

    private fun showProgress(show: Boolean) {
        view?.findViewById<View>(R.id.progress)?.visibility = if (show) View.VISIBLE else View.GONE
    }
}

/** The one-click login screen of the GUID flow. */
class ProviderListFragmentGuid : ProviderListFragmentBase() {
    override fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): View =
        GuidStoveAuthUiOneClickLoginBinding.inflate(inflater, container, false).root

    override fun rowView(parent: ViewGroup, item: ProviderItem): View {
        val binding = GuidStoveAuthUiLoginItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.setData(item)
        binding.executePendingBindings()
        return binding.root
    }

    override fun selectFragment(): ProviderSelectFragmentBase = ProviderSelectFragmentGuid()
}

/** The one-click login screen of the legacy flow. */
class ProviderListFragmentLegacy : ProviderListFragmentBase() {
    override fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): View =
        StoveAuthUiOneClickLoginBinding.inflate(inflater, container, false).root

    override fun rowView(parent: ViewGroup, item: ProviderItem): View {
        val binding = StoveAuthUiLoginItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.setData(item)
        binding.executePendingBindings()
        return binding.root
    }

    override fun selectFragment(): ProviderSelectFragmentBase = ProviderSelectFragmentLegacy()
}
