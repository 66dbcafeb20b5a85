package com.fenvozo.auth.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiManageAccountBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiManageAccountBinding
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

/**
 * The manage-account screen: the member number and the kind of account (the binding shows which
 * actions [data] allows). Link, verify e-mail and withdraw open their screens over this one and come
 * back to it, as does change password; a link refreshes the account shown, a withdrawal ends the screen with its result.
 * Close, back and Back answer a cancel.
 */
internal abstract class ManageAccountFragmentBase : Fragment(), BackHandledFragment {
    var data: ManageAccountData = ManageAccountData(0L, true)
    var callback: (Result) -> Unit = {}

    /** The buttons of the screen, from either layout. */
    protected class Screen(
        val root: View,
        val link: Button,
        val verify: Button,
        val resetPassword: Button,
        val withdraw: Button,
        val close: Button,
        val back: Button,
    )

    /** Inflates the layout with [data] bound. */
    protected abstract fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): Screen

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = inflateScreen(inflater, container)
        screen.link.setOnClickListener {
            val back = returnHere()
            AuthUI.link(this) { result ->
                back()
                val user = Auth.accessToken?.user
                if (result.isSuccessful && user != null) {
                    data = AuthUI.getManageAccountData(requireContext(), user)
                }
            }
        }
        screen.verify.setOnClickListener {
            val back = returnHere()
            EmailUI.verify(this) { _, _ -> back() }
        }
        screen.resetPassword.setOnClickListener {
            ChangePasswordFragment.show(this, data.mainProviderUserLabel) {}
        }
        screen.withdraw.setOnClickListener {
            val back = returnHere()
            AuthUI.withdraw(this) { result ->
                back()
                if (result.isSuccessful) {
                    callback(result)
                }
            }
        }
        screen.close.setOnClickListener { handleBackPress() }
        screen.back.setOnClickListener { handleBackPress() }
        return screen.root
    }

    override fun handleBackPress() = callback(Result.canceledResult)

    /**
     * The screens opened from here replace this one on the back stack; the answer pops every
     * entry pushed since, which shows this screen again.
     */
    private fun returnHere(): () -> Unit {
        val manager = parentFragmentManager
        val depth = manager.backStackEntryCount
        return {
            if (manager.backStackEntryCount > depth && !manager.isStateSaved) {
                manager.popBackStack(manager.getBackStackEntryAt(depth).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }
}

internal class ManageAccountFragmentGuid : ManageAccountFragmentBase() {
    override fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): Screen {
        val b = GuidStoveAuthUiManageAccountBinding.inflate(inflater, container, false)
        b.data = data
        b.copy.setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("memberNumber", data.memberNumber.toString()))
        }
        return Screen(b.root, b.link, b.verify, b.resetPassword, b.withdraw, b.closeButton, b.backButton)
    }
}

internal class ManageAccountFragmentLegacy : ManageAccountFragmentBase() {
    override fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): Screen {
        val b = StoveAuthUiManageAccountBinding.inflate(inflater, container, false)
        b.data = data
        return Screen(b.root, b.link, b.verify, b.resetPassword, b.withdraw, b.closeButton, b.backButton)
    }
}
