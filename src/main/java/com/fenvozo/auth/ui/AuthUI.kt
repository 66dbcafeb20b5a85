/*
 * Starts the account screens (login, link, withdraw, manage account) and sends each outcome back
 * to the caller's listener on the UI thread. Activity-based flows wrap the caller's listener,
 * store the wrapper in a per-flow field and start AuthUiActivity with a "type" extra. Later the
 * matching *Callback method takes that stored listener, clears it and calls it once.
 * Fragment-based flows skip the stored fields: they set a callback on a new fragment and swap it
 * into the calling fragment's container. Most wrappers record a LogEvent through logResult before
 * posting to the UI thread.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.User
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AuthUI {

    /**
     * Replaced as a whole by setProviders and read back by getProviders; it stays empty until
     * setProviders is first called.
     */
    private var providers: List<Provider> = emptyList()
    /**
     * One pending slot per flow: starting the same flow again before its callback arrives
     * overwrites the earlier listener, which is then never called.
     */
    private var loginListener: ((Result, AccessToken?) -> Unit)? = null
    private var linkListener: ((Result, String?) -> Unit)? = null
    private var withdrawListener: ((Result) -> Unit)? = null
    private var manageAccountListener: ((Result) -> Unit)? = null

    /**
     * Passes the caller's listener and the token together to TermsOfServiceAgreeListener, which
     * gets the outcome of the agreement screen.
     */
    private fun showTermsOfServiceUI(
            activity: Activity,
            accessToken: AccessToken,
            listener: (Result, AccessToken?) -> Unit,
    ) {
        TermsOfServiceUI.agree(activity, TermsOfServiceAgreeListener(listener, accessToken))
    }

    @JvmStatic
    fun manageAccount(activity: Activity, listener: (Result) -> Unit) {
        Logger.d("activity($activity) listener($listener)")
        // The wrapper logs under "AuthUI.manageAccount" before handing the result to the caller's
        // listener on the UI thread.
        val innerListener = { result: Result ->
            logResult(activity.applicationContext, "AuthUI.manageAccount", result)
            Logger.d("result($result)")
            ThreadHelper.runOnUiThread(ManageAccountResultRunnable(listener, result))
        }
        val accessToken = Auth.accessToken
        // With no token, the error is reported at once, no screen opens, and manageAccountListener
        // is left unchanged.
        if (accessToken == null) {
            innerListener(Auth.unauthorizedErrorResult)
        } else {
            val user = accessToken.user
            val manageAccountData = getManageAccountData(activity.applicationContext, user)
            // Stored before startActivity so that manageAccountCallback can find it when the
            // activity reports back.
            manageAccountListener = innerListener
            val intent = Intent(activity.applicationContext, AuthUiActivity::class.java).apply {
                putExtra("manageAccountData", manageAccountData)
                // AuthUiActivity reads "type" to decide which screen to show; manageAccountData
                // carries what getManageAccountData built for this user.
                putExtra("type", "manageAccount")
            }
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun withdraw(activity: Activity, listener: (Result) -> Unit) {
        // Unlike manageAccount, there is no token check: the listener is stored and the activity
        // starts every time.
        Logger.d("listener($listener)")
        val innerListener = { result: Result ->
            logResult(activity.applicationContext, "AuthUI.withdraw", result)
            Logger.d("result($result)")
            ThreadHelper.runOnUiThread(WithdrawResultRunnable(listener, result))
        }
        withdrawListener = innerListener
        val intent = Intent(activity.applicationContext, AuthUiActivity::class.java)
            .apply { putExtra("type", "withdraw") }
        activity.startActivity(intent)
    }

    /**
     * Replaces the calling fragment's container with a WebViewFragment and adds the change to the
     * back stack, so Back returns to the caller. This method does no logging; it only forwards the
     * result to the UI thread.
     */
    internal fun startWebView(
            fragment: Fragment,
            transactionId: String,
            url: String,
            headers: Map<String, String>? = emptyMap(),
            listener: (Result) -> Unit,
    ) {
        Logger.d("fragment($fragment) url($url) headers($headers) listener($listener)")
        val webViewFragment = WebViewFragment()
        webViewFragment.apply {
            this.transactionId = transactionId
            this.url = url
            // headers may be passed as null explicitly; null becomes an empty map.
            this.headers = headers ?: emptyMap()
            this.listener = { result ->
                ThreadHelper.runOnUiThread(ResultForwardRunnable(listener, result))
            }
        }
        // requireActivity and requireView inside getContainerId throw if the fragment is not
        // attached or has no view yet.
        fragment.requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .replace(
                getContainerId(
                    fragment
                ),
                webViewFragment, WebViewFragment::class.java.simpleName
            )
            .addToBackStack(null)
            .commit()
    }

    @JvmStatic
    fun login(activity: Activity, listener: (Result, AccessToken?) -> Unit) {
        Logger.d("activity($activity) listener($listener)")
        val innerListener = { result: Result, accessToken: AccessToken? ->
            logResult(activity.applicationContext, "AuthUI.login", result)
            Logger.d("result($result) accessToken($accessToken)")
            ThreadHelper.runOnUiThread(LoginResultRunnable(listener, result, accessToken))
        }
        // The login work runs on a background thread via LoginRunnable; only the result is posted
        // back to the UI thread by innerListener.
        ThreadHelper.runOnDefaultThread(LoginRunnable(activity, innerListener))
    }

    @JvmStatic
    fun link(fragment: Fragment, listener: (Result) -> Unit) {
        Logger.d("fragment($fragment) listener($listener)")
        val context = fragment.requireContext()
        val supportFragmentManager = fragment.requireActivity().supportFragmentManager
        val id = getContainerId(fragment)
        // Constants.enableGUID picks the fragment. Both variants log under "AuthUI.link" with the
        // provider code, but they report through different result runnables.
        if (Constants.enableGUID()) {
            val linkFragmentGuid = LinkFragmentGuid()
            linkFragmentGuid.callback = { result, providerCode ->
                logResult(context, "AuthUI.link", result, providerCode)
                Logger.d("result($result)")
                ThreadHelper.runOnUiThread(LinkFragmentResultRunnable(listener, result))
            }
            supportFragmentManager
                .beginTransaction()
                .replace(id, linkFragmentGuid, LinkFragmentGuid::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        } else {
            val linkFragmentLegacy = LinkFragmentLegacy()
            linkFragmentLegacy.callback = { result, providerCode ->
                logResult(context, "AuthUI.link", result, providerCode)
                Logger.d("result($result)")
                ThreadHelper.runOnUiThread(LinkDialogResultRunnable(listener, result))
            }
            supportFragmentManager.beginTransaction()
                .replace(
                    id, linkFragmentLegacy,
                    LinkFragmentLegacy::class.java.simpleName
                )
                .addToBackStack(null)
                .commit()
        }
    }

    @JvmStatic
    fun withdraw(fragment: Fragment, listener: (Result) -> Unit) {
        // No token check is made, and only the legacy withdraw fragment is used, whatever
        // enableGUID returns.
        Logger.d("fragment($fragment) listener($listener)")
        val context = fragment.requireContext()
        val supportFragmentManager = fragment.requireActivity().supportFragmentManager
        val withdrawFragmentLegacy = WithdrawFragmentLegacy()
        withdrawFragmentLegacy.callback = { result ->
            logResult(context, "AuthUI.withdraw", result)
            Logger.d("result($result)")
            ThreadHelper.runOnUiThread(WithdrawFragmentResultRunnable(listener, result))
        }
        supportFragmentManager.beginTransaction().replace(
            getContainerId(fragment), withdrawFragmentLegacy,
            WithdrawFragmentLegacy::class.java.simpleName
        )
            .addToBackStack(null)
            .commit()
    }

    @JvmStatic
    fun getProviders(): List<Provider> {
        return providers
    }

    @JvmStatic
    fun setProviders(context: Context, providers: List<Provider>) {
        // Each call records an "AuthUI.providers" event listing the provider codes.
        this.providers = providers
        logProviders(context, providers)
        Logger.d("context($context) providers($providers)")
    }

    @JvmStatic
    fun link(activity: Activity, listener: (Result) -> Unit) {
        Logger.d("activity($activity) listener($listener)")
        val innerListener = { result: Result, providerCode: String? ->
            logResult(activity.applicationContext, "AuthUI.link", result, providerCode)
            Logger.d("result($result)")
            ThreadHelper.runOnUiThread(LinkResultRunnable(listener, result))
        }
        val accessToken = Auth.accessToken
        if (accessToken == null) {
            innerListener(Auth.unauthorizedErrorResult, null)
        } else {
            // With GUID enabled any signed-in user can link; otherwise only guests can. Others get
            // an immediate success with a null provider code, and no screen opens.
            val canLink = Constants.enableGUID() || accessToken.user.isGuest
            if (canLink) {
                linkListener = innerListener
                val intent = Intent(activity.applicationContext, AuthUiActivity::class.java)
                    .apply { putExtra("type", "link") }
                activity.startActivity(intent)
            } else {
                innerListener(Result.successResult, null)
            }
        }
    }

    /**
     * Maps with a single "userAction" key, exposed as static properties for Java callers.
     */
    @JvmStatic
    val Withdrawal: Map<String, String> = mapOf("userAction" to "withdraw")

    @JvmStatic
    val Sanctioned: Map<String, String> = mapOf("userAction" to "sanction")

    internal fun getContainerId(fragment: Fragment): Int {
        // The parent of the fragment's root view is treated as the container. The cast throws if
        // that parent is null or is not a ViewGroup. A parent without an id gives View.NO_ID.
        val frameLayout = fragment.requireView().parent as ViewGroup
        return frameLayout.id
    }

    internal fun getManageAccountLabel(context: Context, user: User): String {
        // Guests always get the guest label, whatever provider users they have.
        if (user.isGuest) {
            return context.getString(R.string.stove_auth_ui_manage_account_guest_number)
        } else {
            // The first main provider user with a known provider code decides the label
            for (providerUser in user.providerUsers) {
                if (providerUser.isMain) {
                    when (providerUser.code) {
                        "FB" -> return context.getString(R.string.stove_auth_ui_manage_account_facebook_number)
                        "GP" -> return context.getString(R.string.stove_auth_ui_manage_account_google_number)
                        "SM" -> return context.getString(R.string.stove_auth_ui_manage_account_email_number)
                        "TW" -> return context.getString(R.string.stove_auth_ui_manage_account_twitter_number)
                        "LINE" -> return context.getString(R.string.stove_auth_ui_manage_account_line_number)
                        "NAVER" -> return context.getString(R.string.stove_auth_ui_manage_account_naver_number)
                    }
                }
            }
            // Reached when no main provider user has one of the listed codes, including when
            // providerUsers is empty.
            return ""
        }
    }

    internal fun removeLoginHistory(activity: Activity, token: AccessToken) {
        val memberNumber = token.user.memberNumber
        // Deletes each stored history entry that has this member number and providerType 1, with
        // one delete call per match.
        for (loginHistory in AccessToken.getLoginHistories(activity)) {
            if (loginHistory.memberNumber == memberNumber &&
                loginHistory.providerType == 1
            ) {
                AccessToken.deleteLoginHistories(activity, listOf(loginHistory))
            }
        }
    }

    internal fun launchLoginUi(
            activity: Activity,
            listener: (Result, AccessToken?) -> Unit,
            result: Result?,
    ) {
        // Unlike the other activity flows, no "type" extra is set. The optional result is passed
        // along only when it is non-null.
        loginListener = listener
        val intent = Intent(activity.applicationContext, AuthUiActivity::class.java)
        if (result != null) {
            intent.putExtra("result", result)
        }
        activity.startActivity(intent)
    }

    internal fun logResult(
            context: Context,
            action: String,
            result: Result,
            provider: String? = null,
    ) {
        // Example: for provider "GP" the data is {"result": <result JSON>, "provider": "GP"};
        // without a provider, the "provider" key is absent.
        val data = JSONObject()
        data.putIgnoreException("result", result.toJSONObject())
        if (provider != null) {
            data.putIgnoreException("provider", provider)
        }
        val logEvent = LogEvent(action, null, null, null, data, null, false)
        Log.add(context, logEvent)
    }

    internal fun logProviders(context: Context, providers: List<Provider>) {
        // Example: providers with codes "GP" and "FB" give {"providers":["GP","FB"]}; an empty
        // list gives an empty array.
        val providerArray = JSONArray(providers.map { it.providerCode })
        val data = JSONObject()
        data.putIgnoreException("providers", providerArray)
        val logEvent =
            LogEvent("AuthUI.providers", null, null, null, data, null, false)
        Log.add(context, logEvent)
    }

    internal fun getManageAccountData(context: Context, user: User): ManageAccountData {
        if (user.isGuest) {
            val jsonString =
                Constants.get("manage_account_config", "")
            // Linking stays enabled unless the config parses and holds enable_link_account as
            // false. A missing config, malformed JSON or a missing key (getBoolean throws
            // JSONException) all give true. Example: {"enable_link_account":false} gives false,
            // while {} gives true.
            val enableLinkAccount = if (jsonString.isNotEmpty()) {
                try {
                    val data = JSONObject(jsonString)
                    data.getBoolean(
                        "enable_link_account"
                    )
                } catch (_: JSONException) {
                    true
                }
            } else {
                true
            }
            return ManageAccountData(
                user.memberNumber,
                isGuest = true,
                enableLinkAccount = enableLinkAccount,
                mainProviderUserLabel = getManageAccountLabel(context, user)
            )
        } else {
            // Only the first provider user with type 1 decides the SAS fields; with none,
            // isVerifiableSAS is false and no email is passed.
            val sasProviderUser =
                user.providerUsers.find { it.type == 1 }
            return if (sasProviderUser == null) {
                ManageAccountData(
                    user.memberNumber,
                    isGuest = false,
                    isVerifiableSAS = false,
                    mainProviderUserLabel = getManageAccountLabel(context, user)
                )
            } else {
                ManageAccountData(
                    user.memberNumber,
                    isGuest = false,
                    isVerifiableSAS = true,
                    isSAS = if (null == sasProviderUser.verifiedEmail) {
                        false
                    } else {
                        false != sasProviderUser.verifiedEmail
                    },
                    maskedEmail = sasProviderUser.email,
                    mainProviderUserLabel = getManageAccountLabel(context, user)
                )
            }
        }
    }

    /**
     * Take-and-clear makes the listener fire at most once; later calls do nothing until link
     * stores a new listener. Any canceled result is replaced with the shared
     * Result.canceledResult.
     */
    internal fun linkCallback(result: Result, providerCode: String?) {
        if (linkListener != null) {
            val listener = linkListener
            linkListener = null
            listener?.invoke(if (result.isCanceled) Result.canceledResult else result, providerCode)
        }
    }

    /**
     * Same one-shot pattern as linkCallback; the access token is passed through unchanged, even
     * when the result is replaced by the canceled one.
     */
    internal fun loginCallback(result: Result, accessToken: AccessToken?) {
        if (null != loginListener) {
            val listener = loginListener
            loginListener = null
            listener?.invoke(
                if (result.isCanceled) Result.canceledResult else result, accessToken
            )
        }
    }

    /**
     * Clears manageAccountListener before invoking it, so a second report for the same flow is
     * dropped.
     */
    internal fun manageAccountCallback(result: Result) {
        if (null != manageAccountListener) {
            val listener = manageAccountListener
            manageAccountListener = null
            listener?.invoke(if (result.isCanceled) Result.canceledResult else result)
        }
    }

    /**
     * Reached from the withdraw screen started by withdraw(activity); the fragment variant reports
     * through its own callback and never uses this slot.
     */
    internal fun withDrawCallback(result: Result) {
        if (null != withdrawListener) {
            val listener = withdrawListener
            withdrawListener = null
            listener?.invoke(if (result.isCanceled) Result.canceledResult else result)
        }
    }
}
