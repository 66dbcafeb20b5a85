/*
 * onCreateView builds two parallel lists from AuthUI.getProviders(): rows pairs each provider with
 * whether the signed-in user already has a provider user of its type, and items pairs a display
 * item with its click action. The subclasses only pick layouts: the GUID one uses a separate
 * connected row, while the legacy one rewrites the name. A click on an unlinked row goes through
 * link, which for an EmailProvider first collects credentials via EmailUI.loginForLink. It then
 * goes through linkAccount, which reports success through callback.
 */
package com.fenvozo.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkBinding
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemBinding
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemConnectedBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiLinkBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiLinkItemBinding
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

/**
 * The link screen: the providers of AuthUI.getProviders(), those the user already has marked as
 * linked. A row not linked yet links its provider to the signed-in account (an e-mail account
 * through the e-mail login screen first); success answers the result and the provider code, an
 * error is shown and the screen stays. Close, back and Back answer a cancel.
 */
internal abstract class LinkFragmentBase : Fragment(), BackHandledFragment {
    /**
     * Gets the result and, on success, the linked provider's code; the default ignores both until
     * the host sets it.
     */
    var callback: (Result, String?) -> Unit = { _, _ -> }

    /** The screen's root, list, progress cover, close and back buttons. */
    protected class Screen(val root: View, val listView: RecyclerView, val progress: View, val close: Button, val back: Button)

    protected abstract fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): Screen

    /** A row for [item]; [linked] rows show as connected. */
    protected abstract fun inflateRow(inflater: LayoutInflater, parent: ViewGroup, item: ProviderItem, linked: Boolean): ViewDataBinding

    private lateinit var screen: Screen

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        screen = inflateScreen(inflater, container)
        // With no access token or user the set is empty, so every provider shows as not linked.
        val linkedTypes = Auth.accessToken?.user?.providerUsers.orEmpty().map { it.type }.toSet()
        val rows = AuthUI.getProviders().map { it to (it.providerType in linkedTypes) }
        screen.listView.layoutManager = LinearLayoutManager(requireContext())
        val items = rows.map { (provider, isLinked) ->
            ProviderItem(providerName(requireContext(), provider), R.drawable.stove_auth_ui_placeholder_icon) to
                (if (isLinked) ({}) else ({ link(provider) }))
        }
        // The indices of items and rows match because items is mapped from rows in order; this
        // keeps only the items whose provider is linked.
        val linkedItems = items.filterIndexed { i, _ -> rows[i].second }.map { it.first }
        screen.listView.adapter = ProviderRowAdapter(items) { parent, item ->
            inflateRow(LayoutInflater.from(parent.context), parent, item, linkedItems.any { it === item }).also { it.executePendingBindings() }.root
        }
        screen.close.setOnClickListener { handleBackPress() }
        screen.back.setOnClickListener { handleBackPress() }
        return screen.root
    }

    override fun handleBackPress() = callback(Result.canceledResult, null)

    private fun link(provider: Provider) {
        if (provider is EmailProvider) {
            EmailUI.loginForLink(this) { result, map ->
                if (result.isSuccessful) {
                    // The credentials from the e-mail screen are stored on the provider before
                    // linkAccount uses it.
                    provider.map = map
                    linkAccount(provider)
                } else if (!result.isCanceled) {
                    OperationUI.handleResult(this, result) {}
                }
            }
            return
        }
        linkAccount(provider)
    }

    private fun linkAccount(provider: Provider) {
        // Without a signed-in user the screen ends at once with the unauthorized result and no
        // provider code.
        val user = Auth.accessToken?.user ?: return callback(Auth.unauthorizedErrorResult, null)
        screen.progress.visibility = View.VISIBLE
        user.link(requireActivity(), provider) { result ->
            screen.progress.visibility = View.GONE
            if (result.isSuccessful) {
                callback(result, provider.providerCode)
            } else if (!result.isCanceled) {
                OperationUI.handleResult(this, result) {}
            }
        }
    }
}

internal class LinkFragmentGuid : LinkFragmentBase() {
    override fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): Screen {
        val b = GuidStoveAuthUiLinkBinding.inflate(inflater, container, false)
        b.data = LinkUiData()
        return Screen(b.root, b.listView, b.progress.root, b.closeButton, b.backButton)
    }

    override fun inflateRow(inflater: LayoutInflater, parent: ViewGroup, item: ProviderItem, linked: Boolean): ViewDataBinding =
        if (linked) {
            GuidStoveAuthUiLinkItemConnectedBinding.inflate(inflater, parent, false).also { it.data = item }
        } else {
            GuidStoveAuthUiLinkItemBinding.inflate(inflater, parent, false).also { it.data = item }
        }
}

internal class LinkFragmentLegacy : LinkFragmentBase() {
    override fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): Screen {
        val b = StoveAuthUiLinkBinding.inflate(inflater, container, false)
        b.data = LinkUiData()
        return Screen(b.root, b.listView, b.progress.root, b.closeButton, b.backButton)
    }

    /** The legacy row has no connected form: a linked provider's name says so. */
    override fun inflateRow(inflater: LayoutInflater, parent: ViewGroup, item: ProviderItem, linked: Boolean): ViewDataBinding {
        // Linked rows get a copied item whose name is the connected string formatted with the
        // original name; unlinked rows keep the item as it is.
        val shown = if (linked) item.copy(name = inflater.context.getString(R.string.stove_auth_ui_link_connected, item.name)) else item
        return StoveAuthUiLinkItemBinding.inflate(inflater, parent, false).also { it.data = shown }
    }
}
