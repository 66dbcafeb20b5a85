/*
 * Fetches terms-of-service data and shows an agreement screen, either by starting AuthUiActivity
 * from an Activity or by stacking a terms fragment over a host Fragment. Each public agree method
 * builds a fetch listener that logs the outcome through logResult and then posts the caller's
 * listener to the UI thread inside a result runnable. The fetch call itself receives a callback
 * object that carries this listener together with the host and, when given, the provider.
 * startTermsActivity parks the caller's listener in the shared pendingListener before launching.
 * The fragment helpers hide the host and add a GUID or legacy fragment, chosen by
 * Constants.enableGUID(), onto the back stack.
 */
package com.fenvozo.auth.ui.termsofservice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.ActivityAgreeFetchCallback
import com.fenvozo.auth.ui.ActivityAgreeResultRunnable
import com.fenvozo.auth.ui.ActivityRegisterFetchCallback
import com.fenvozo.auth.ui.ActivityRegisterGameFetchCallback
import com.fenvozo.auth.ui.ActivityRegisterGameResultRunnable
import com.fenvozo.auth.ui.ActivityRegisterProviderResultRunnable
import com.fenvozo.auth.ui.ActivityRegisterResultRunnable
import com.fenvozo.auth.ui.AuthUiActivity
import com.fenvozo.auth.ui.FragmentAgreeFetchCallback
import com.fenvozo.auth.ui.FragmentAgreeResultRunnable
import com.fenvozo.auth.ui.FragmentRegisterFetchCallback
import com.fenvozo.auth.ui.FragmentRegisterGameFetchCallback
import com.fenvozo.auth.ui.FragmentRegisterGameResultRunnable
import com.fenvozo.auth.ui.FragmentRegisterProviderResultRunnable
import com.fenvozo.auth.ui.FragmentRegisterResultRunnable
import com.fenvozo.auth.ui.GuidDetailResultRunnable
import com.fenvozo.auth.ui.GuidFragmentCallback
import com.fenvozo.auth.ui.LegacyDetailResultRunnable
import com.fenvozo.auth.ui.LegacyFragmentCallback
import com.fenvozo.auth.ui.TermsOfServiceDetailFragmentGuid
import com.fenvozo.auth.ui.TermsOfServiceDetailFragmentLegacy
import com.fenvozo.auth.ui.TermsOfServiceFragmentGuid
import com.fenvozo.auth.ui.TermsOfServiceFragmentLegacy
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

object TermsOfServiceUI
{
    // The single listener slot that startTermsActivity fills before launching AuthUiActivity. It
    // is one object-wide variable, so each call replaces whatever listener an earlier call stored.
    var pendingListener: ((Result, List<TermsOfServiceData>) -> Unit)? = null

    @JvmStatic
    fun agree(activity: Activity, listener: (result: Result, list: List<TermsOfServiceData>) -> Unit)
    {
        Logger.d("activity($activity) listener($listener)")

        // Runs with the fetch outcome: it records a log event named "TermsOfServiceUI.agree", then
        // hands the caller's listener to ThreadHelper.runOnUiThread, so the caller is answered on
        // the UI thread whatever thread the fetch finishes on.
        val fetchListener = { result: Result, list: List<TermsOfServiceData> ->

            logResult(activity.applicationContext, "TermsOfServiceUI.agree", result)

            Logger.d("result($result) list($list)")

            ThreadHelper.runOnUiThread(ActivityAgreeResultRunnable(listener, result, list))
        }

        // The fetch gets the application context, while the callback object keeps the activity and
        // the wrapped listener for whatever it does with the fetched list.
        TermsOfService.fetch(activity.applicationContext, ActivityAgreeFetchCallback(fetchListener, activity))
    }

    @JvmStatic
    fun agreeForRegister(activity: Activity, provider: Provider, listener: (result: Result, list: List<TermsOfServiceData>) -> Unit)
    {
        Logger.d("activity($activity) provider($provider) listener($listener)")

        val fetchListener = { result: Result, list: List<TermsOfServiceData> ->

            logResult(activity.applicationContext, "TermsOfServiceUI.agreeForRegister", result, provider)

            Logger.d("result($result) list($list)")

            ThreadHelper.runOnUiThread(ActivityRegisterProviderResultRunnable(listener, result, list))
        }

        // The provider goes both to the callback and to logResult, so the logged event carries its
        // providerCode under "provider".
        TermsOfService.fetchForRegister(activity.applicationContext, ActivityRegisterFetchCallback(fetchListener, activity, provider))
    }

    @JvmStatic
    fun agreeForRegister(activity: Activity, listener: (result: Result, list: List<TermsOfServiceData>) -> Unit)
    {
        Logger.d("activity($activity) listener($listener)")

        val fetchListener = { result: Result, list: List<TermsOfServiceData> ->

            logResult(activity.applicationContext, "TermsOfServiceUI.agreeForRegister", result)

            Logger.d("result($result) list($list)")

            ThreadHelper.runOnUiThread(ActivityRegisterResultRunnable(listener, result, list))
        }

        // A null provider here means logResult writes no "provider" key, which is the only log
        // difference from the provider overload that shares this event name.
        TermsOfService.fetchForRegister(activity.applicationContext, ActivityRegisterFetchCallback(fetchListener, activity, null))
    }

    @JvmStatic
    fun agreeForRegisterGame(activity: Activity, provider: Provider, listener: (result: Result, list: List<TermsOfServiceData>) -> Unit)
    {
        Logger.d("activity($activity) provider($provider) listener($listener)")

        val fetchListener = { result: Result, list: List<TermsOfServiceData> ->

            logResult(activity.applicationContext, "TermsOfServiceUI.agreeForRegisterGame", result, provider)

            Logger.d("result($result) list($list)")

            ThreadHelper.runOnUiThread(ActivityRegisterGameResultRunnable(listener, result, list))
        }

        // Same flow as agreeForRegister with a provider, but it uses the game fetch, its callback
        // type and the "agreeForRegisterGame" event name.
        TermsOfService.fetchForRegisterGame(activity.applicationContext, ActivityRegisterGameFetchCallback(fetchListener, activity, provider))
    }

    // Builds an explicit intent for AuthUiActivity; the activity reads the "type" extra, the join
    // flag, the fetched list and the optional provider code from it.
    internal fun startTermsActivity(activity: Activity, provider: Provider?, list: List<TermsOfServiceData>, isForJoin: Boolean, listener: (result: Result, list: List<TermsOfServiceData>) -> Unit)
    {
        // Stored before startActivity so the listener is already in place by the time the launched
        // activity can report back.
        pendingListener = listener

        val intent = Intent(activity.applicationContext, AuthUiActivity::class.java)
        intent.putExtra("type", "termsOfService")
        intent.putExtra("isForJoin", isForJoin)
        intent.putExtra("termsOfServiceDataList", list.toTypedArray())
        // Puts a null String extra when provider is null, so the receiver sees the key with no
        // value.
        intent.putExtra("providerCode", provider?.providerCode)

        // Started from the caller's activity rather than the application context, so the new
        // activity joins the caller's task without extra intent flags.
        activity.startActivity(intent)
    }

    @JvmStatic
    fun agree(fragment: Fragment, listener: (result: Result, list: List<TermsOfServiceData>) -> Unit)
    {
        Logger.d("fragment($fragment) listener($listener)")

        // requireContext throws IllegalStateException if the fragment is not attached. The context
        // is captured here so the logging lambda does not touch the fragment again later.
        val context = fragment.requireContext()

        val fetchListener = { result: Result, list: List<TermsOfServiceData> ->

            logResult(context, "TermsOfServiceUI.agree", result)

            Logger.d("result($result) list($list)")

            ThreadHelper.runOnUiThread(FragmentAgreeResultRunnable(listener, result, list))
        }

        // The same attachment rule applies here, because requireContext is called a second time.
        TermsOfService.fetch(fragment.requireContext(), FragmentAgreeFetchCallback(fetchListener, fragment))
    }

    @JvmStatic
    fun agreeForRegister(fragment: Fragment, provider: Provider, listener: (result: Result, list: List<TermsOfServiceData>) -> Unit)
    {
        Logger.d("fragment($fragment) provider($provider) listener($listener)")

        val context = fragment.requireContext()

        val fetchListener = { result: Result, list: List<TermsOfServiceData> ->

            logResult(context, "TermsOfServiceUI.agreeForRegister", result, provider)

            Logger.d("result($result) list($list)")

            ThreadHelper.runOnUiThread(FragmentRegisterProviderResultRunnable(listener, result, list))
        }

        TermsOfService.fetchForRegister(fragment.requireContext(), FragmentRegisterFetchCallback(fetchListener, fragment, provider))
    }

    @JvmStatic
    fun agreeForRegister(fragment: Fragment, listener: (result: Result, list: List<TermsOfServiceData>) -> Unit)
    {
        Logger.d("fragment($fragment) listener($listener)")

        val context = fragment.requireContext()

        val fetchListener = { result: Result, list: List<TermsOfServiceData> ->

            logResult(context, "TermsOfServiceUI.agreeForRegister", result)

            Logger.d("result($result) list($list)")

            ThreadHelper.runOnUiThread(FragmentRegisterResultRunnable(listener, result, list))
        }

        TermsOfService.fetchForRegister(fragment.requireContext(), FragmentRegisterFetchCallback(fetchListener, fragment, null))
    }

    @JvmStatic
    fun agreeForRegisterGame(fragment: Fragment, provider: Provider, listener: (result: Result, list: List<TermsOfServiceData>) -> Unit)
    {
        Logger.d("fragment($fragment) provider($provider) listener($listener)")

        val context = fragment.requireContext()

        val fetchListener = { result: Result, list: List<TermsOfServiceData> ->

            logResult(context, "TermsOfServiceUI.agreeForRegisterGame", result, provider)

            Logger.d("result($result) list($list)")

            ThreadHelper.runOnUiThread(FragmentRegisterGameResultRunnable(listener, result, list))
        }

        TermsOfService.fetchForRegisterGame(fragment.requireContext(), FragmentRegisterGameFetchCallback(fetchListener, fragment, provider))
    }

    // A fragment that is detached or whose state is already saved cannot safely commit a
    // transaction; commit() after the state is saved throws IllegalStateException.
    internal fun isFragmentUnavailable(fragment: Fragment): Boolean
    {
        return !fragment.isAdded || fragment.isStateSaved
    }

    // requireView throws if the host has no view. The cast throws if the view's parent is null or
    // is not a ViewGroup.
    internal fun getContainerId(fragment: Fragment): Int
    {
        return (fragment.requireView().parent as ViewGroup).id // root view's parent is container view. so we know which container id to add fragment to
    }

    // Puts the terms fragment into the host's own container and hides the host instead of removing
    // it, so the host keeps its view and state. Popping the back stack shows the host again.
    internal fun showTermsFragment(fragment: Fragment, provider: Provider?, list: List<TermsOfServiceData>, isForJoin: Boolean, listener: (result: Result, list: List<TermsOfServiceData>) -> Unit)
    {
        // The two branches differ only in the fragment and callback classes they build.
        if (Constants.enableGUID())
        {
            val termsOfServiceFragmentGuid = TermsOfServiceFragmentGuid().apply {

                this.termsOfServiceList = list
                this.providerCode = provider?.providerCode
                // The callback gets the caller's listener, the join flag, the new fragment and the
                // host, so it can act on both sides when the user finishes.
                this.callback = GuidFragmentCallback(listener, isForJoin, this, fragment)
            }

            fragment.requireActivity().supportFragmentManager.beginTransaction().apply {

                hide(fragment)
                // Tagging with the class's simple name lets the fragment be found later through
                // findFragmentByTag.
                add(getContainerId(fragment), termsOfServiceFragmentGuid, TermsOfServiceFragmentGuid::class.java.simpleName)
                addToBackStack(null)
                // commit() is asynchronous: the fragment appears once the manager runs its pending
                // transactions, not when this method returns.
                commit()
            }
        }
        else
        {
            val termsOfServiceFragmentLegacy = TermsOfServiceFragmentLegacy().apply {

                this.termsOfServiceList = list
                this.providerCode = provider?.providerCode
                this.callback = LegacyFragmentCallback(listener, isForJoin, this, fragment)
            }

            fragment.requireActivity().supportFragmentManager.beginTransaction().apply {

                hide(fragment)
                add(getContainerId(fragment), termsOfServiceFragmentLegacy, TermsOfServiceFragmentLegacy::class.java.simpleName)
                addToBackStack(null)
                commit()
            }
        }
    }

    // Shows one document's detail over the host fragment. title defaults to an empty string for
    // callers that have none.
    internal fun showTermsDetail(fragment: Fragment, url: String, text: String, title: String = "", listener: (result: Result) -> Unit)
    {
        // When the host cannot commit, the listener gets Result.canceledResult at once, on the
        // caller's thread, and no fragment is added.
        if (isFragmentUnavailable(fragment))
        {
            listener(Result.canceledResult)

            return
        }

        if (Constants.enableGUID())
        {
            val detailFragment = TermsOfServiceDetailFragmentGuid().apply {

                this.url = url
                this.text = text
                this.title = title
                // The detail fragment's result is posted to the UI thread before it reaches the
                // caller's listener, mirroring how the agree methods deliver results.
                this.listener = { result: Result -> ThreadHelper.runOnUiThread(GuidDetailResultRunnable(listener, result)) }
            }

            fragment.requireActivity().supportFragmentManager.beginTransaction().apply {

                hide(fragment)
                add(getContainerId(fragment), detailFragment, TermsOfServiceDetailFragmentGuid::class.java.simpleName)
                addToBackStack(null)
                commit()
            }
        }
        else
        {
            val detailFragment = TermsOfServiceDetailFragmentLegacy().apply {

                this.url = url
                this.text = text
                this.title = title
                // The legacy detail fragment uses the same posting as the GUID branch, only with
                // the legacy runnable type.
                this.listener = { result: Result -> ThreadHelper.runOnUiThread(LegacyDetailResultRunnable(listener, result)) }
            }

            fragment.requireActivity().supportFragmentManager.beginTransaction().apply {

                hide(fragment)
                add(getContainerId(fragment), detailFragment, TermsOfServiceDetailFragmentLegacy::class.java.simpleName)
                addToBackStack(null)
                commit()
            }
        }
    }

    // Builds the event properties: "result" holds result.toJSONObject(), and "provider" holds the
    // providerCode only when a provider is given. For example, the fragment agreeForRegister with
    // a provider yields "TermsOfServiceUI.agreeForRegister" with both keys, while the overload
    // without a provider yields the same name with only "result".
    internal fun logResult(context: Context, functionName: String, result: Result, provider: Provider? = null)
    {
        val properties = JSONObject()

        properties.putIgnoreException("result", result.toJSONObject())

        if (provider != null)
        {
            properties.putIgnoreException("provider", provider.providerCode)
        }

        // The function name becomes the event name, and the JSON becomes its parameters.
        Log.add(context, LogEvent(functionName, parameters = properties))
    }
}
