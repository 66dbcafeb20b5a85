package com.fenvozo.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawBinding
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawCompletedBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiWithdrawBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiWithdrawCompletedBinding
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import java.text.DateFormat
import java.util.Date

/**
 * The withdraw screen: Withdraw is enabled once the consent box is ticked and withdraws the member
 * (Auth.withdraw). Success shows the withdraw-completed screen over this one; an error is shown and
 * the screen stays. Close, back and Back answer a cancel.
 */
internal abstract class WithdrawScreenFragment : Fragment(), BackHandledFragment {
    var callback: (Result) -> Unit = {}

    /** The screen's views, from either layout. */
    protected class Screen(val root: View, val checkBox: CheckBox, val withdraw: Button, val progress: View, val close: Button, val back: Button)

    protected abstract fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): Screen

    /** The completed screen that follows a withdrawal: the GUID one when [guid]. */
    protected open val guid = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = inflateScreen(inflater, container)
        screen.withdraw.isEnabled = screen.checkBox.isChecked
        screen.checkBox.setOnCheckedChangeListener { _, checked -> screen.withdraw.isEnabled = checked }
        screen.withdraw.setOnClickListener {
            screen.progress.visibility = View.VISIBLE
            Auth.withdraw(requireContext()) { result ->
                screen.progress.visibility = View.GONE
                if (result.isSuccessful) {
                    showCompleted()
                } else if (!result.isCanceled) {
                    OperationUI.handleResult(this, result) {}
                }
            }
        }
        screen.close.setOnClickListener { handleBackPress() }
        screen.back.setOnClickListener { handleBackPress() }
        return screen.root
    }

    override fun handleBackPress() = callback(Result.canceledResult)

    private fun showCompleted() {
        if (!isAdded || isStateSaved) return callback(Result.successResult.copy(userInfo = AuthUI.Withdrawal))
        val completed = WithdrawCompletedFragment().also {
            it.guid = guid
            it.callback = callback
        }
        parentFragmentManager.beginTransaction()
            .hide(this)
            .add(AuthUI.getContainerId(this), completed, WithdrawCompletedFragment::class.java.simpleName)
            .addToBackStack(null)
            .commit()
    }
}

/** The withdraw screen on the GUID layout. */
internal class WithdrawFragmentGuid : WithdrawScreenFragment() {
    override val guid = true

    override fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): Screen {
        val b = GuidStoveAuthUiWithdrawBinding.inflate(inflater, container, false)
        return Screen(b.root, b.checkBox, b.withdraw, b.progress.root, b.closeButton, b.backButton)
    }
}

/** The withdraw screen on the legacy layout. */
internal open class WithdrawFragment : WithdrawScreenFragment() {
    override fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): Screen {
        val b = StoveAuthUiWithdrawBinding.inflate(inflater, container, false)
        return Screen(b.root, b.checkBox, b.withdraw, b.progress.root, b.closeButton, b.backButton)
    }
}

/** The legacy withdraw screen as AuthUI.withdraw(fragment) shows it, GUID mode or not. */
internal class WithdrawFragmentLegacy : WithdrawFragment()

/**
 * Shown after a withdrawal went through, with the date it was requested. Confirm and Back answer
 * success with userInfo {"userAction":"withdraw"}; AuthUiActivity reports the same when it is left
 * otherwise.
 */
internal class WithdrawCompletedFragment : WithdrawFragmentBase(), BackHandledFragment {
    var callback: (Result) -> Unit = {}
    /** The GUID layout, or the legacy one; by default as Constants.enableGUID(). */
    var guid = Constants.enableGUID()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val date = DateFormat.getDateInstance().format(Date())
        return if (guid) {
            val b = GuidStoveAuthUiWithdrawCompletedBinding.inflate(inflater, container, false)
            b.data = date
            b.confirmButton.setOnClickListener { handleBackPress() }
            b.root
        } else {
            val b = StoveAuthUiWithdrawCompletedBinding.inflate(inflater, container, false)
            b.data = date
            b.confirmButton.setOnClickListener { handleBackPress() }
            b.root
        }
    }

    override fun handleBackPress() = callback(Result.successResult.copy(userInfo = AuthUI.Withdrawal))
}
