/*
 * Opens the e-mail sign-in screens (password recovery, login, registration, verification and
 * e-mail entry) and shows the e-mail alert dialogs. Every screen method checks
 * Constants.enableGUID() and picks either the Guid fragment with its Guid result task or the
 * legacy pair. The new fragment goes into the container that holds the calling fragment and is
 * added to the back stack. Results go back through ThreadHelper.runOnUiThread, so listeners run on
 * the UI thread. The Activity-based overloads instead keep the listener in the shared
 * resultListener field and start AuthUiActivity with a "type" extra.
 */
package com.fenvozo.auth.ui.email

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.AlertDialogFragment
import com.fenvozo.auth.ui.AuthUiActivity
import com.fenvozo.auth.ui.EmailInputFragment
import com.fenvozo.auth.ui.EmailInputGuidFragment
import com.fenvozo.auth.ui.EmailLoginFragmentGuid
import com.fenvozo.auth.ui.EmailLoginFragmentLegacy
import com.fenvozo.auth.ui.EmailResultTask
import com.fenvozo.auth.ui.FindPasswordFragment
import com.fenvozo.auth.ui.FindPasswordFragmentGuid
import com.fenvozo.auth.ui.FindPasswordGuidResultTask
import com.fenvozo.auth.ui.FindPasswordResultTask
import com.fenvozo.auth.ui.LegacyEmailResultTask
import com.fenvozo.auth.ui.LoginForLinkGuidResultTask
import com.fenvozo.auth.ui.LoginForLinkResultTask
import com.fenvozo.auth.ui.LoginGuidResultTask
import com.fenvozo.auth.ui.LoginResultTask
import com.fenvozo.auth.ui.R
import com.fenvozo.auth.ui.RegisterForLinkGuidResultTask
import com.fenvozo.auth.ui.RegisterForLinkResultTask
import com.fenvozo.auth.ui.RegisterFragment
import com.fenvozo.auth.ui.RegisterFragmentGuid
import com.fenvozo.auth.ui.RegisterGuidResultTask
import com.fenvozo.auth.ui.RegisterResultTask
import com.fenvozo.auth.ui.UnregisteredEmailConfirmHandler
import com.fenvozo.auth.ui.VerifyAnotherFragment
import com.fenvozo.auth.ui.VerifyAnotherGuidFragment
import com.fenvozo.auth.ui.VerifyAnotherGuidResultTask
import com.fenvozo.auth.ui.VerifyAnotherResultTask
import com.fenvozo.auth.ui.VerifyFragment
import com.fenvozo.auth.ui.VerifyGuidFragment
import com.fenvozo.auth.ui.VerifyGuidResultTask
import com.fenvozo.auth.ui.VerifyResultTask
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import java.util.regex.Pattern

object EmailUI {
    @JvmField
    val emailPattern: Pattern =
        Pattern.compile("^([\\w+-]+(?:\\.[\\w+-]+)*)@((?:[\\w-]+\\.)*\\w[\\w-]{0,66})\\.([a-z]{2,}(?:\\.[a-z]{2})?)$", Pattern.CASE_INSENSITIVE)

    /**
     * Shared mutable state that each Activity-based entry point overwrites before starting
     * AuthUiActivity, so a second call made before the first flow ends replaces the first
     * listener.
     */
    @JvmField
    var resultListener: ((Result, Map<String, String>) -> Unit)? = null

    /**
     * Result in the "com.fenvozo.cancel" domain with code 10, carrying the extra pair all_close =
     * "true".
     */
    @JvmField
    val canceledResult =
        Result("com.fenvozo.cancel", 10, "Canceled", mapOf("all_close" to "true"))

    const val EmailKey = "email"
    /**
     * Result code 30101 in the "com.fenvozo.auth.email" domain.
     */
    val doLoginResult = Result("com.fenvozo.auth.email", 30101, "DoLogin")

    /**
     * Wraps a listener so each delivery is posted to the UI thread as an EmailResultTask;
     * showEmailInputFragment uses it for the Guid e-mail input screen.
     */
    internal class EmailResultAdapter(val listener: ((Result, Map<String, String>) -> Unit)) : (Result, Map<String, String>) -> Unit {
        override fun invoke(result: Result, data: Map<String, String>) {
            ThreadHelper.runOnUiThread(EmailResultTask(listener, result, data))
        }
    }

    /**
     * Legacy counterpart of EmailResultAdapter; it posts a LegacyEmailResultTask instead.
     */
    internal class LegacyEmailResultAdapter(val listener: ((Result, Map<String, String>) -> Unit)) : (Result, Map<String, String>) -> Unit {
        override fun invoke(result: Result, data: Map<String, String>) {
            ThreadHelper.runOnUiThread(LegacyEmailResultTask(listener, result, data))
        }
    }

    /**
     * Ignores which button was pressed and always reports Result.successResult; a null callback
     * turns the press into a no-op.
     */
    internal class SentSuccessCallback(val callback: ((Result) -> Unit)?) : (Int) -> Unit {
        override fun invoke(which: Int) {
            callback?.invoke(Result.successResult)
        }
    }

    /**
     * Behaves the same as SentSuccessCallback (success whatever the button), used by the
     * reset-password alert.
     */
    internal class ResetPasswordCallback(val callback: ((Result) -> Unit)?) : (Int) -> Unit {
        override fun invoke(which: Int) {
            callback?.invoke(Result.successResult)
        }
    }

    /**
     * Passes the pressed button's index through unchanged, so the caller can tell "log in" from
     * "register another e-mail"; nothing happens when the callback is null.
     */
    internal class AlreadyRegisteredCallback(val callback: ((Int) -> Unit)?) : (Int) -> Unit {
        override fun invoke(which: Int) {
            callback?.invoke(which)
        }
    }

    /**
     * The email, which may be null, is handed to the recovery fragment as-is. The fragment's
     * result is posted to the UI thread through the matching result task before it reaches the
     * listener.
     */
    @JvmStatic
    fun findPassword(fragment: Fragment, email: String?, listener: (Result, Map<String, String>) -> Unit) {
        if (Constants.enableGUID()) {
            val findFragment = FindPasswordFragmentGuid()
            findFragment.email = email
            findFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(FindPasswordGuidResultTask(listener, result, data))
            }
            // hide keeps the calling fragment alive under the new one, and addToBackStack lets
            // Back pop the recovery screen and show the caller again. getContainerId needs the
            // caller's view to exist at this point.
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .hide(fragment)
                .add(getContainerId(fragment), findFragment, FindPasswordFragmentGuid::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        } else {
            val findFragment = FindPasswordFragment()
            findFragment.email = email
            findFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(FindPasswordResultTask(listener, result, data))
            }
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .hide(fragment)
                .add(getContainerId(fragment), findFragment, FindPasswordFragment::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Same hide-and-add flow as findPassword, with no preset e-mail.
     */
    @JvmStatic
    fun login(fragment: Fragment, listener: (Result, Map<String, String>) -> Unit) {
        if (Constants.enableGUID()) {
            val loginFragment = EmailLoginFragmentGuid()
            loginFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(LoginGuidResultTask(listener, result, data))
            }
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .hide(fragment)
                .add(getContainerId(fragment), loginFragment, EmailLoginFragmentGuid::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        } else {
            val loginFragment = EmailLoginFragmentLegacy()
            loginFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(LoginResultTask(listener, result, data))
            }
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .hide(fragment)
                .add(getContainerId(fragment), loginFragment, EmailLoginFragmentLegacy::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Differs from login only in setting isForLink and using the for-link result tasks, so the
     * result reaches the listener through a different task type.
     */
    @JvmStatic
    fun loginForLink(fragment: Fragment, listener: (Result, Map<String, String>) -> Unit) {
        if (Constants.enableGUID()) {
            val loginFragment = EmailLoginFragmentGuid()
            loginFragment.isForLink = true
            loginFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(LoginForLinkGuidResultTask(listener, result, data))
            }
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .hide(fragment)
                .add(getContainerId(fragment), loginFragment, EmailLoginFragmentGuid::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        } else {
            val loginFragment = EmailLoginFragmentLegacy()
            loginFragment.isForLink = true
            loginFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(LoginForLinkResultTask(listener, result, data))
            }
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .hide(fragment)
                .add(getContainerId(fragment), loginFragment, EmailLoginFragmentLegacy::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * The terms-of-service list is set on the fragment before it is shown, so the registration
     * screen has it when it is first displayed.
     */
    @JvmStatic
    fun register(fragment: Fragment, list: List<TermsOfServiceData>, listener: (Result, Map<String, String>) -> Unit) {
        if (Constants.enableGUID()) {
            val registerFragment = RegisterFragmentGuid()
            registerFragment.setTermsOfServiceList(list)
            registerFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(RegisterGuidResultTask(listener, result, data))
            }
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .hide(fragment)
                .add(getContainerId(fragment), registerFragment, RegisterFragmentGuid::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        } else {
            val registerFragment = RegisterFragment()
            registerFragment.setTermsOfServiceList(list)
            registerFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(RegisterResultTask(listener, result, data))
            }
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .hide(fragment)
                .add(getContainerId(fragment), registerFragment, RegisterFragment::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Registration with isForLink set, with results routed through the for-link result tasks.
     */
    @JvmStatic
    fun registerForLink(fragment: Fragment, list: List<TermsOfServiceData>, listener: (Result, Map<String, String>) -> Unit) {
        if (Constants.enableGUID()) {
            val registerFragment = RegisterFragmentGuid()
            registerFragment.setTermsOfServiceList(list)
            registerFragment.isForLink = true
            registerFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(RegisterForLinkGuidResultTask(listener, result, data))
            }
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .hide(fragment)
                .add(getContainerId(fragment), registerFragment, RegisterFragmentGuid::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        } else {
            val registerFragment = RegisterFragment()
            registerFragment.setTermsOfServiceList(list)
            registerFragment.isForLink = true
            registerFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(RegisterForLinkResultTask(listener, result, data))
            }
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .hide(fragment)
                .add(getContainerId(fragment), registerFragment, RegisterFragment::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Fills the verify screen with the e-mail of the current token's provider user of type 1. When
     * there is no token, no user, no provider list or no such entry, the fragment gets an empty
     * string.
     */
    @JvmStatic
    fun verify(fragment: Fragment, listener: (Result, Map<String, String>) -> Unit) {
        var email = ""

        val providerUserList = Auth.getAccessToken()?.user?.providerUsers
        providerUserList?.let {
            // The loop does not stop at the first match, so when several type-1 entries exist the
            // last one's e-mail wins.
            for (providerUser in it) {
                // type 1 is the e-mail provider
                if (providerUser.type == 1) {
                    // Throws a NullPointerException if a type-1 entry has a null email.
                    email = providerUser.email!!
                }
            }
        }

        if (Constants.enableGUID()) {
            val verifyFragment: VerifyGuidFragment = VerifyGuidFragment()
            verifyFragment.email = email
            verifyFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(VerifyGuidResultTask(listener, result, data))
            }

            // replace, unlike the hide-and-add methods, removes the caller from the container. Its
            // view is destroyed until Back pops this transaction.
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .replace(getContainerId(fragment), verifyFragment, VerifyGuidFragment::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        } else {
            val verifyFragment: VerifyFragment = VerifyFragment()
            verifyFragment.email = email
            verifyFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(VerifyResultTask(listener, result, data))
            }

            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .replace(getContainerId(fragment), verifyFragment, VerifyFragment::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Shows the screen for verifying another address, using replace in the same way as verify,
     * with no preset e-mail.
     */
    @JvmStatic
    fun verifyAnother(fragment: Fragment, listener: (Result, Map<String, String>) -> Unit) {
        if (Constants.enableGUID()) {
            val verifyResentFragment = VerifyAnotherGuidFragment()
            verifyResentFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(VerifyAnotherGuidResultTask(listener, result, data))
            }
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .replace(getContainerId(fragment), verifyResentFragment, VerifyAnotherGuidFragment::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        } else {
            val verifyResentFragment = VerifyAnotherFragment()
            verifyResentFragment.resultCallback = { result, data ->
                ThreadHelper.runOnUiThread(VerifyAnotherResultTask(listener, result, data))
            }
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .replace(getContainerId(fragment), verifyResentFragment, VerifyAnotherFragment::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Unlike the other screens, the listener goes through the adapter classes instead of inline
     * lambdas. The Guid variant is wrapped in EmailResultAdapter and the legacy one in
     * LegacyEmailResultAdapter, and the fragment replaces the caller.
     */
    internal fun showEmailInputFragment(fragment: Fragment, email: String?, listener: (Result, Map<String, String>) -> Unit) {
        if (Constants.enableGUID()) {
            val emailInputFragment = EmailInputGuidFragment()
            emailInputFragment.email = email
            emailInputFragment.resultListener = EmailResultAdapter(listener)
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .replace(getContainerId(fragment), emailInputFragment, EmailInputGuidFragment::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        } else {
            val emailInputFragment = EmailInputFragment()
            emailInputFragment.email = email
            emailInputFragment.resultListener = LegacyEmailResultAdapter(listener)
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .replace(getContainerId(fragment), emailInputFragment, EmailInputFragment::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Two-button alert whose button texts are login and registering another e-mail. The pressed
     * index is forwarded to callback through AlreadyRegisteredCallback.
     */
    internal fun showAlreadyRegisteredAlert(fragment: Fragment, callback: ((Int) -> Unit)?) {
        val msg = fragment.getString(R.string.stove_auth_ui_email_alert_already_registered_email)
        val doLoginText = fragment.getString(R.string.stove_auth_ui_email_alert_do_login)
        val doAnotherEmailRegisterText = fragment.getString(R.string.stove_auth_ui_email_alert_do_another_email_register)
        AlertDialogFragment.newInstance(
            null,
            msg,
            doLoginText,
            doAnotherEmailRegisterText,
            null,
            AlreadyRegisteredCallback(callback)
        ).show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Single-button alert. UnregisteredEmailConfirmHandler receives callback, which defaults to
     * null.
     */
    internal fun showUnregisteredEmailAlert(fragment: Fragment, callback: ((Int) -> Unit)? = null) {
        val msg: String = fragment.getString(R.string.stove_auth_ui_email_alert_unregistered_email)
        val confirmText: String = fragment.getString(R.string.stove_auth_ui_confirm)
        AlertDialogFragment.newInstance(
            null,
            msg,
            confirmText,
            null,
            null,
            UnregisteredEmailConfirmHandler(callback)
        ).show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Single-button alert that reports Result.successResult to callback whichever way it is
     * confirmed.
     */
    internal fun showSentSuccessAlert(fragment: Fragment, callback: ((Result) -> Unit)?) {
        val msg: String = fragment.getString(R.string.stove_auth_ui_email_alert_sent_successfully)
        val confirmText: String = fragment.getString(R.string.stove_auth_ui_confirm)
        AlertDialogFragment.newInstance(
            null,
            msg,
            confirmText,
            null,
            null,
            SentSuccessCallback(callback)
        ).show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Same shape as showSentSuccessAlert, with the password-reset message.
     */
    internal fun showResetPasswordAlert(fragment: Fragment, callback: ((Result) -> Unit)?) {
        val msg: String = fragment.getString(R.string.stove_auth_ui_reset_password_succeed)
        val confirmText: String = fragment.getString(R.string.stove_auth_ui_confirm)
        AlertDialogFragment.newInstance(
            null,
            msg,
            confirmText,
            null,
            null,
            ResetPasswordCallback(callback)
        ).show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Starts the password-recovery flow in its own AuthUiActivity. Unlike the Fragment overload,
     * it cannot pass a preset e-mail.
     */
    @JvmStatic
    fun findPassword(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // Stored before startActivity so the listener is already in place when the new Activity
        // starts. Another call replaces it.
        resultListener = listener
        // Built from the application context and started from the given Activity.
        val intent = Intent(activity.applicationContext, AuthUiActivity::class.java)
        intent.putExtra("type", "findPassword")
        activity.startActivity(intent)
    }

    /**
     * Starts AuthUiActivity with type "emailLogin" after storing the listener.
     */
    @JvmStatic
    fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        resultListener = listener
        val intent = Intent(activity.applicationContext, AuthUiActivity::class.java)
        intent.putExtra("type", "emailLogin")
        activity.startActivity(intent)
    }

    /**
     * Starts AuthUiActivity with type "register", sending the terms of service as an array extra
     * under "termsOfServiceDataList".
     */
    @JvmStatic
    fun register(activity: Activity, list: List<TermsOfServiceData>, listener: (Result, Map<String, String>) -> Unit) {
        resultListener = listener
        val intent = Intent(activity.applicationContext, AuthUiActivity::class.java)
        intent.putExtra("termsOfServiceDataList", list.toTypedArray())
        intent.putExtra("type", "register")
        activity.startActivity(intent)
    }

    // id of the view container that hosts the given fragment
    private fun getContainerId(fragment: Fragment): Int {
        // requireView throws if the fragment's view has not been created or has been destroyed.
        // The cast fails if the view has no parent, so the screen methods must be called while the
        // caller's view is attached.
        return (fragment.requireView().parent as ViewGroup).id
    }
}
