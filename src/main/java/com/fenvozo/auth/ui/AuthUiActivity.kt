/*
 * Hosts one sign-in related screen, picked from the "type" intent extra, and turns the user's
 * outcome into a single result delivered after the activity is destroyed. onCreate builds either
 * the GUID or the legacy fragment variant, depending on Constants.enableGUID(), and wires its
 * callback to finishWithCallback. That stores a closure, finishes, and lets onDestroy run the
 * closure once teardown is done. If onDestroy runs without finish() having been called, it sends a
 * cancel-style result to the callback matching the action type, and for some top fragments it
 * kills the process. Immersive fullscreen is reapplied on focus gain and whenever the system bars
 * reappear.
 */
package com.fenvozo.auth.ui

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.LoginHistory
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result

internal class AuthUiActivity : AppCompatActivity() {

    /**
     * Pending result delivery, run exactly once at the end of onDestroy. finishWithCallback sets
     * it, as does the empty-terms path in onCreate.
     */
    private var _finishCallback: (() -> Unit)? = null
    /**
     * Lazy, so the intent is read on first use. A missing extra becomes "uiLogin", which matches
     * no named branch, so it falls into the else branches of onCreate and onDestroy (provider
     * selection and loginCallback).
     */
    private val actionType: String by lazy { intent.getStringExtra("type") ?: "uiLogin" }
    /**
     * Set only by the finish() override. onDestroy reads it to decide whether the synthetic cancel
     * or sanction handling must run, because no outcome was chosen through a finish() call.
     */
    private var _finishRequested = false

    /**
     * Every branch of the when must assign both fragment and className before the transaction at
     * the end. The "alert" branch and the empty-terms case return early, so they never reach the
     * transaction.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must contain R.id.frame, the container the chosen fragment is added into
        // below.
        setContentView(R.layout.stove_auth_ui_activity_main)

        val fragment: Fragment
        val className: Class<*>

        when (actionType) {
            "register" -> {
                // The same Constants.enableGUID() check repeats in each branch. True selects the
                // *Guid fragment and its result wrapper; false selects the legacy pair.
                if (Constants.enableGUID()) {
                    fragment = RegisterFragmentGuid()
                    fragment.setTerms(getTermsOfServiceList())
                    fragment.callback = { result, map ->
                        finishWithCallback(RegisterResultRunnable(result, map))
                    }
                    className = RegisterFragmentGuid::class.java
                } else {
                    fragment = RegisterFragment()
                    fragment.setTerms(getTermsOfServiceList())
                    fragment.callback = { result, map ->
                        finishWithCallback(UiResultRunnable(result, map))
                    }
                    className = RegisterFragment::class.java
                }
            }

            "termsOfService" -> {
                // With no terms to show, no fragment is created. The success-with-empty-list
                // callback is queued and the activity finishes. The return is needed because
                // fragment would otherwise be unassigned at the transaction.
                val termsOfServiceList = getTermsOfServiceList()
                if (termsOfServiceList.isEmpty()) {
                    _finishCallback = EmptyTermsCallback
                    // finish() sets _finishRequested, so this guard keeps finish from being
                    // requested twice.
                    if (!_finishRequested) {
                        finish()
                    }
                    return
                }
                // Defaults to false when absent. It decides whether the accept handler saves the
                // terms or hands them straight to the join flow.
                val isForJoin = intent.getBooleanExtra("isForJoin", false)
                val providerCode = intent.getStringExtra("providerCode")
                if (Constants.enableGUID()) {
                    fragment = TermsOfServiceFragmentGuid().apply {
                        this.providerCode = providerCode
                    }
                    fragment.termsOfServiceList = termsOfServiceList
                    className = TermsOfServiceFragmentGuid::class.java
                    fragment.callback = TermsAcceptHandler(isForJoin, this, fragment)
                } else {
                    fragment = TermsOfServiceFragmentLegacy().apply {
                        this.providerCode = providerCode
                    }
                    fragment.termsOfServiceList = termsOfServiceList
                    className = TermsOfServiceFragmentLegacy::class.java
                    fragment.callback = LegacyTermsAcceptHandler(isForJoin, this, fragment)
                }
            }

            "link" -> {
                if (Constants.enableGUID()) {
                    fragment = LinkFragmentGuid()
                    fragment.callback = { result, userId ->
                        finishWithCallback(LinkGuidResult(result, userId))
                    }
                    className = LinkFragmentGuid::class.java
                } else {
                    fragment = LinkFragmentLegacy()
                    fragment.callback = { result, userId ->
                        finishWithCallback(CancelWithdrawalRunnable(result, userId))
                    }
                    className = LinkFragmentLegacy::class.java
                }
            }

            "manageAccount" -> {
                if (Constants.enableGUID()) {
                    fragment = ManageAccountFragmentGuid()
                    // When the "manageAccountData" extra is missing, a default built from 0L and
                    // true is used instead of null.
                    val data =
                        intent.getParcelableExtra<ManageAccountData>("manageAccountData")
                            ?: ManageAccountData(0L, true)
                    fragment.data = data
                    fragment.callback = { result ->
                        finishWithCallback(ManageAccountGuidResult(result))
                    }
                    className = ManageAccountFragmentGuid::class.java
                } else {
                    fragment = ManageAccountFragmentLegacy()
                    val data =
                        intent.getParcelableExtra<ManageAccountData>("manageAccountData")
                            ?: ManageAccountData(0L, true)
                    fragment.data = data
                    fragment.callback = { result ->
                        finishWithCallback(ManageAccountResult(result))
                    }
                    className = ManageAccountFragmentLegacy::class.java
                }
            }

            "withdraw" -> {
                if (Constants.enableGUID()) {
                    fragment = WithdrawFragmentGuid()
                    fragment.callback = { result ->
                        finishWithCallback(WithdrawGuidResult(result))
                    }
                    className = WithdrawFragmentGuid::class.java
                } else {
                    fragment = WithdrawFragment()
                    fragment.callback = { result ->
                        finishWithCallback(WithdrawResult(result))
                    }
                    className = WithdrawFragment::class.java
                }
            }

            "alert" -> {
                // No fragment is hosted here. The alert is shown through this activity's fragment
                // manager, and a missing "result" extra is treated as Result.successResult. The
                // return skips the fragment transaction.
                val captchaResult: Result = intent.getParcelableExtra("result") ?: Result.successResult
                OperationUI.showResultAlert(baseContext, this.supportFragmentManager, captchaResult) { result ->
                    finishWithCallback(InitializeVersionRunnable(result))
                }
                return
            }

            "captcha" -> {
                // A missing url or captchaKey becomes an empty string, while providerCode and
                // result are passed as read and may be null.
                val url = intent.getStringExtra("url") ?: ""
                val captchaKey = intent.getStringExtra("captchaKey") ?: ""
                if (Constants.enableGUID()) {
                    fragment = CaptchaFragmentGuid()
                    fragment.url = url
                    fragment.providerCode = intent.getStringExtra("providerCode")
                    fragment.result = intent.getParcelableExtra("result")
                    fragment.captchaKey = captchaKey
                    className = CaptchaFragmentGuid::class.java
                    // The lambda parameter captchaKey shadows the outer value, so the wrapper gets
                    // the key reported by the fragment, not the one from the intent.
                    fragment.callback = { result, captchaKey, uuid ->
                        finishWithCallback(
                            CaptchaGuidResultRunnable(result, captchaKey, uuid)
                        )
                    }
                } else {
                    fragment = CaptchaFragmentLegacy()
                    fragment.setUrl(url)
                    fragment.providerCode = intent.getStringExtra("providerCode")
                    fragment.result = intent.getParcelableExtra("result")
                    fragment.setCaptchaKey(captchaKey)
                    className = CaptchaFragmentLegacy::class.java
                    fragment.callback = { result, captchaKey, uuid ->
                        finishWithCallback(
                            CaptchaResultRunnable(result, captchaKey, uuid)
                        )
                    }
                }
            }

            "emailLogin" -> {
                if (Constants.enableGUID()) {
                    fragment = EmailLoginFragmentGuid()
                    fragment.callback = { result, map ->
                        finishWithCallback(EmailLoginGuidResult(result, map))
                    }
                    className = EmailLoginFragmentGuid::class.java
                } else {
                    fragment = EmailLoginFragmentLegacy()
                    fragment.callback = { result, map ->
                        finishWithCallback(MembershipRequestRunnable(result, map))
                    }
                    className = EmailLoginFragmentLegacy::class.java
                }
            }

            "findPassword" -> {
                if (Constants.enableGUID()) {
                    fragment = FindPasswordFragmentGuid()
                    fragment.callback = { result, map ->
                        finishWithCallback(LoginTask(result, map))
                    }
                    className = FindPasswordFragmentGuid::class.java
                } else {
                    fragment = FindPasswordFragment()
                    fragment.callback = { result, map ->
                        finishWithCallback(ProviderLoginTask(result, map))
                    }
                    className = FindPasswordFragment::class.java
                }
            }

            else -> {
                // Default login path. When no stored login history maps to a known provider, the
                // generic provider-select screen is shown. Otherwise the provider list gets only
                // the matched histories.
                val loginHistories = AccessToken.getLoginHistories(applicationContext)
                val matched = matchLoginHistories(loginHistories)
                if (matched.isEmpty()) {
                    if (Constants.enableGUID()) {
                        fragment = ProviderSelectFragmentGuid()
                        fragment.result = intent.getParcelableExtra("result")
                        // The third callback argument is ignored in all four login variants; only
                        // result and token are forwarded.
                        fragment.callback = { result, token, _ ->
                            finishWithCallback(MembershipCallback(result, token))
                        }
                        className = ProviderSelectFragmentGuid::class.java
                    } else {
                        fragment = ProviderSelectFragmentLegacy()
                        fragment.result = intent.getParcelableExtra("result")
                        fragment.callback = { result, token, _ ->
                            finishWithCallback(ProviderSelectResultRunnable(result, token))
                        }
                        className = ProviderSelectFragmentLegacy::class.java
                    }
                } else {
                    if (Constants.enableGUID()) {
                        fragment = ProviderListFragmentGuid()
                        fragment.result = intent.getParcelableExtra("result")
                        fragment.providers = matched
                        fragment.callback = { result, token, _ ->
                            finishWithCallback(InitResponseCallback(result, token))
                        }
                        className = ProviderListFragmentGuid::class.java
                    } else {
                        fragment = ProviderListFragmentLegacy()
                        fragment.result = intent.getParcelableExtra("result")
                        fragment.providers = matched
                        fragment.callback = { result, token, _ ->
                            finishWithCallback(ProviderListResultRunnable(result, token))
                        }
                        className = ProviderListFragmentLegacy::class.java
                    }
                }
            }
        }

        // The fragment is added, not replaced, tagged with its simple class name, and recorded on
        // the back stack. onDestroy and onBackPressed inspect the last entry of
        // supportFragmentManager.fragments, so this fragment is the one they see.
        this.supportFragmentManager
            .beginTransaction()
            .add(R.id.frame, fragment, className.simpleName)
            .addToBackStack(null)
            .commit()
    }

    /**
     * The incoming context is wrapped by Localization.createConfigurationContext before super, so
     * this activity's resources resolve against that configuration.
     */
    override fun attachBaseContext(newBase: Context){
        super.attachBaseContext(Localization.createConfigurationContext(newBase))
    }

    /**
     * Order matters here. The no-finish handling (possible process kill, then a cancel report)
     * runs first. Any pending _finishCallback runs afterwards, whether or not the cancel path ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!_finishRequested) {
            // The last fragment in the manager's list is treated as the visible one; it is null
            // when nothing was added, as in the "alert" path.
            val lastFragment = this.supportFragmentManager.fragments.lastOrNull()
            // An update screen kills the process only when its appUpdate is non-null and marked
            // required; an optional update falls through to the cancel report.
            if (lastFragment is AppUpdateFragment) {
                val update = (lastFragment as AppUpdateFragment).appUpdate
                if (update != null && update.isRequired) {
                    Process.killProcess(Process.myPid())
                }
            } else if (lastFragment is ForceExitFragment) {
                Process.killProcess(Process.myPid())
            } else if (lastFragment is SanctionFragment) {
                // Reads the application's manifest meta-data. Only a sanction_type of exactly 1
                // keeps the process alive. For example, missing meta-data gives metaData null,
                // sanctionType null, null != 1, and the process is killed.
                val info: ApplicationInfo = applicationContext.packageManager
                    .getApplicationInfo(
                        applicationContext.packageName,
                        PackageManager.GET_META_DATA
                    )
                val metaData: Bundle? = info.metaData
                val sanctionType = metaData?.getInt("com.fenvozo.auth.ui.sanction_type")
                if (sanctionType != 1) {
                    Process.killProcess(Process.myPid())
                }
            }

            // Most action types report this canceled result. Two exceptions exist: "alert" with a
            // sanction screen on top reports success with AuthUI.Sanctioned, and "withdraw" with a
            // WithdrawFragmentBase on top reports success with AuthUI.Withdrawal.
            val cancel = Result.canceledResult
            when (actionType) {
                "alert" -> AlertCallback.invoke(if (lastFragment is SanctionFragment) Result.successResult.copy(
                    userInfo = AuthUI.Sanctioned
                ) else cancel)
                "captcha"-> CaptchaUI.deliverResult(cancel, null, null)
                "register", "emailLogin", "findPassword" -> EmailCallback.invoke(cancel, mapOf())
                "link" -> AuthUI.linkCallback(cancel, null)
                "manageAccount" -> {
                    // manageAccount does not use Result.canceledResult. It builds its own result
                    // with code 10, message "Canceled" and the extra entry "all_close" set to
                    // "true".
                    AuthUI.manageAccountCallback(
                        Result(
                            "com.fenvozo.cancel",
                            10,
                            "Canceled",
                            mapOf("all_close" to "true")
                        )
                    )
                }
                "termsOfService"-> TermsOfServiceCallback.invoke(cancel, listOf())
                "withdraw" -> {
                    val result = if (lastFragment is WithdrawFragmentBase) {
                        Result.successResult.copy(userInfo = AuthUI.Withdrawal)
                    } else {
                        cancel
                    }
                    AuthUI.withDrawCallback(result)
                }
                else -> AuthUI.loginCallback(cancel, null)
            }
        }
        // The callback is copied to a local and the field cleared before invoking. If the invoked
        // code leads back into finishWithCallback or onDestroy, the same closure cannot run a
        // second time.
        val callback = _finishCallback
        if (callback != null) {
            _finishCallback = null
            callback.invoke()
        }
    }

    /**
     * The flag is set after super.finish(), so every finish() call marks the activity, including
     * one issued by the framework's default back handling.
     */
    override fun finish(){
        super.finish()
        _finishRequested = true
    }

    /**
     * Overwrites any earlier pending callback, so the last call before onDestroy wins. The
     * callback is not run here; it is deferred until onDestroy, after the activity is torn down.
     */
    internal fun finishWithCallback(cb: () -> Unit) {
        _finishCallback = cb
        if (!_finishRequested) {
            finish()
        }
    }

    /**
     * Returns an empty list when the "termsOfServiceDataList" extra is absent. Each element is
     * cast, so an element of any other type throws ClassCastException.
     */
    private fun getTermsOfServiceList(): List<TermsOfServiceData> {
        val list: MutableList<TermsOfServiceData> = ArrayList()
        val obj = intent.getParcelableArrayExtra("termsOfServiceDataList")
        if (obj != null) {
            for (item in obj) {
                list.add(item as TermsOfServiceData)
            }
        }
        return list
    }

    /**
     * Builds a providerType-to-Provider map from AuthUI.getProviders(), where a later provider
     * with the same type replaces an earlier one. Type 1 is filled with EmailProvider if absent.
     * The histories whose type is in the map are kept, in history order. Example: provider types
     * {2,3} and history types [3,5,1] give [(3,p3,h3),(1,EmailProvider,h1)]; type 5 is dropped.
     */
    private fun matchLoginHistories(list: List<LoginHistory>): List<Triple<Int, Provider, LoginHistory>> {
        var map: Map<Int, Provider> = LinkedHashMap()
        for (provider in AuthUI.getProviders()) {
            val key: Int = provider.providerType
            (map as MutableMap<Int, Provider?>)[key] = provider
        }
        // Copied into a new mutable map before the optional type-1 insertion.
        map = map.toMutableMap()
        // Email login is always available even when not registered as a provider
        if (!map.containsKey(1)) {
            (map as java.util.Map<Int?, Provider?>).put(1, EmailProvider())
        }
        // Duplicate histories of the same type are all kept; the list is not deduplicated.
        val destination: MutableList<Triple<Int, Provider, LoginHistory>> = ArrayList()
        for (loginHistory in list) {
            val identityType: Int = loginHistory.providerType
            if (map.containsKey(identityType)) {
                destination.add(
                    Triple(
                        identityType,
                        map.getValue(identityType),
                        loginHistory
                    )
                )
            }
        }
        return destination
    }

    // --- Immersive mode ---

    private fun applyImmersiveMode() {
        // Posted to the decor view so the flags are applied in a later message on the UI thread,
        // after the current focus or visibility event has been processed.
        val decorView = window.decorView
        decorView.post { setImmersiveUi(decorView) }
    }

    /**
     * A top fragment implementing BackHandledFragment fully consumes the back press, and super is
     * not called. Otherwise the default handling applies, which pops the back stack or finishes.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        val fragmentList: List<Fragment> = this.supportFragmentManager.fragments
        val topFragment: Fragment? = (fragmentList as MutableList<Fragment?>).lastOrNull()
        if (topFragment is BackHandledFragment) {
            (topFragment as BackHandledFragment).handleBackPress()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The listener is set again on every resume. Any visibility change that clears the fullscreen
     * bit triggers another immersive pass.
     */
    override fun onResume() {
        super.onResume()
        window.decorView.setOnSystemUiVisibilityChangeListener { onSystemUiChanged(this, it) }
    }

    /**
     * Only gaining focus reapplies the flags, since dialogs or the system can reset them while
     * focus is away.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            applyImmersiveMode()
        }
    }

    private companion object {
        /**
         * Hides the status and navigation bars in sticky immersive mode, and lays content out as
         * if both bars were hidden, with stable insets, so the layout does not jump when the bars
         * appear.
         */
        fun setImmersiveUi(view: View) {
            @Suppress("DEPRECATION")
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                .or(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                .or(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                .or(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .or(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                .or(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }

        /**
         * A zero FULLSCREEN bit means the bars became visible, for example after a swipe, so
         * immersive mode is requested again. The nonzero case is left alone.
         */
        fun onSystemUiChanged(activity: AuthUiActivity, uiVisibility: Int) {
            @Suppress("DEPRECATION")
            if ((uiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                activity.applyImmersiveMode()
            }
        }
    }

    // --- Terms of service callbacks ---

    private object EmptyTermsCallback : () -> Unit {
        /**
         * With nothing to accept, the terms flow reports success with an empty list rather than
         * cancel.
         */
        override fun invoke() {
            TermsOfServiceCallback.invoke(Result.successResult, listOf())
        }
    }

    /**
     * There are three paths. Not-for-join with success saves the accepted terms, and the activity
     * and fragment are handed to TermsSaveCallback; this handler does not finish on that path.
     * Not-for-join with failure finishes with TermsRejectedRunnable. For join, it finishes with
     * InitializeTask whatever the result.
     */
    private class TermsAcceptHandler(
        private val isForJoin: Boolean,
        private val activity: AuthUiActivity,
        private val fragment: TermsOfServiceFragmentGuid
    ) : (Result, List<TermsOfServiceData>) -> Unit {
        override fun invoke(result: Result, termsOfServiceList: List<TermsOfServiceData>) {
            if (!isForJoin) {
                if (result.isSuccessful) {
                    TermsOfService.save(
                        activity.applicationContext,
                        termsOfServiceList,
                        TermsSaveCallback(activity, fragment, result, termsOfServiceList)
                    )
                } else {
                    activity.finishWithCallback(TermsRejectedRunnable(result, termsOfServiceList))
                }
            } else {
                activity.finishWithCallback(InitializeTask(result, termsOfServiceList))
            }
        }
    }

    /**
     * Same three-way split as TermsAcceptHandler, using the legacy fragment,
     * LegacyTermsSaveCallback for the save path, and legacy runnables for the rejected and join
     * paths.
     */
    private class LegacyTermsAcceptHandler(
        private val isForJoin: Boolean,
        private val activity: AuthUiActivity,
        private val fragment: TermsOfServiceFragmentLegacy
    ) : (Result, List<TermsOfServiceData>) -> Unit {
        override fun invoke(result: Result, termsOfServiceList: List<TermsOfServiceData>) {
            if (!isForJoin) {
                if (result.isSuccessful) {
                    TermsOfService.save(
                        activity.applicationContext,
                        termsOfServiceList,
                        LegacyTermsSaveCallback(activity, fragment, result, termsOfServiceList)
                    )
                } else {
                    activity.finishWithCallback(
                        LegacyTermsRejectedRunnable(result, termsOfServiceList)
                    )
                }
            } else {
                activity.finishWithCallback(
                    LegacyTermsAcceptRunnable(result, termsOfServiceList)
                )
            }
        }
    }
}
