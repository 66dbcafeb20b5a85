/*
 * Adapts the terms fetch and the terms screen to the (Result, list) listener shape that
 * TermsOfServiceUI uses. A fetch callback branches on the fetch result: a success opens the terms
 * screen, either in an activity or over a fragment, and a failure goes to the listener.
 * FragmentTermsCallback then handles the screen's answer. It saves the agreement when the terms
 * are not for joining, pops the terms screen, and then calls the listener. The runnable subclasses
 * add no behavior to their bases and only give each path its own type.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

// The callbacks and runnables of TermsOfServiceUI: each fetch callback shows the fetched terms (in
// AuthUiActivity or in the caller's container) or hands a failed fetch straight to the listener.

/** TermsOfServiceUI.agree(activity): the fetched terms open in AuthUiActivity, to be saved there. */
internal class ActivityAgreeFetchCallback(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit,
    private val activity: Activity,
) : (Result, List<TermsOfServiceData>) -> Unit {
    /**
     * Only the success branch moves to the UI thread. A failure reaches the listener on whatever
     * thread invoked this callback.
     */
    override fun invoke(result: Result, list: List<TermsOfServiceData>) {
        if (result.isSuccessful) {
            ThreadHelper.runOnUiThread { TermsOfServiceUI.startTermsActivity(activity, null, list, false, listener) }
        } else {
            listener(result, list)
        }
    }
}

/** TermsOfServiceUI.agreeForRegister(activity[, provider]): the chosen terms come back unsaved. */
internal class ActivityRegisterFetchCallback(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit,
    private val activity: Activity,
    private val provider: Provider?,
) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<TermsOfServiceData>) {
        if (result.isSuccessful) {
            // The true flag marks the registration form; the agree callback passes false and a
            // null provider instead.
            ThreadHelper.runOnUiThread { TermsOfServiceUI.startTermsActivity(activity, provider, list, true, listener) }
        } else {
            listener(result, list)
        }
    }
}

/** TermsOfServiceUI.agreeForRegisterGame(activity, provider): as [ActivityRegisterFetchCallback]. */
internal class ActivityRegisterGameFetchCallback(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit,
    private val activity: Activity,
    private val provider: Provider,
) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<TermsOfServiceData>) {
        if (result.isSuccessful) {
            // Same steps as ActivityRegisterFetchCallback, except that the provider here can never
            // be null.
            ThreadHelper.runOnUiThread { TermsOfServiceUI.startTermsActivity(activity, provider, list, true, listener) }
        } else {
            listener(result, list)
        }
    }
}

/**
 * The fragment forms: the terms screen is added over [fragment]; a fragment gone meanwhile gets a
 * cancel (or the fetch's failure).
 */
internal open class FragmentRegisterFetchCallback(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit,
    private val fragment: Fragment,
    private val provider: Provider?,
    private val isForJoin: Boolean = true,
) : (Result, List<TermsOfServiceData>) -> Unit {
    /**
     * Unlike the activity forms, the whole decision runs on the UI thread. A failure therefore
     * reaches the listener there too, and the fragment's state is checked on that thread.
     */
    override fun invoke(result: Result, list: List<TermsOfServiceData>) {
        ThreadHelper.runOnUiThread {
            if (!result.isSuccessful) {
                listener(result, list)
            } else if (TermsOfServiceUI.isFragmentUnavailable(fragment)) {
                listener(Result.canceledResult, list)
            } else {
                TermsOfServiceUI.showTermsFragment(fragment, provider, list, isForJoin, listener)
            }
        }
    }
}

/**
 * Passes a null provider and isForJoin false on to showTermsFragment.
 */
internal class FragmentAgreeFetchCallback(listener: (Result, List<TermsOfServiceData>) -> Unit, fragment: Fragment) :
    FragmentRegisterFetchCallback(listener, fragment, null, false)

/**
 * The provider is required, and isForJoin keeps its default of true.
 */
internal class FragmentRegisterGameFetchCallback(
    listener: (Result, List<TermsOfServiceData>) -> Unit,
    fragment: Fragment,
    provider: Provider,
) : FragmentRegisterFetchCallback(listener, fragment, provider)

/** Hands a terms result to the caller's listener (posted to the UI thread). */
internal open class TermsResultRunnable(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit,
    private val result: Result,
    private val list: List<TermsOfServiceData>,
) : Runnable {
    /**
     * Calls the listener with the stored result and list unchanged, on whichever thread runs this
     * runnable.
     */
    override fun run() = listener(result, list)
}

/**
 * Each subclass is a name only; all of them behave exactly like TermsResultRunnable.
 */
internal class ActivityAgreeResultRunnable(l: (Result, List<TermsOfServiceData>) -> Unit, r: Result, list: List<TermsOfServiceData>) : TermsResultRunnable(l, r, list)
internal class ActivityRegisterProviderResultRunnable(l: (Result, List<TermsOfServiceData>) -> Unit, r: Result, list: List<TermsOfServiceData>) : TermsResultRunnable(l, r, list)
internal class ActivityRegisterResultRunnable(l: (Result, List<TermsOfServiceData>) -> Unit, r: Result, list: List<TermsOfServiceData>) : TermsResultRunnable(l, r, list)
internal class ActivityRegisterGameResultRunnable(l: (Result, List<TermsOfServiceData>) -> Unit, r: Result, list: List<TermsOfServiceData>) : TermsResultRunnable(l, r, list)
internal class FragmentAgreeResultRunnable(l: (Result, List<TermsOfServiceData>) -> Unit, r: Result, list: List<TermsOfServiceData>) : TermsResultRunnable(l, r, list)
internal class FragmentRegisterProviderResultRunnable(l: (Result, List<TermsOfServiceData>) -> Unit, r: Result, list: List<TermsOfServiceData>) : TermsResultRunnable(l, r, list)
internal class FragmentRegisterResultRunnable(l: (Result, List<TermsOfServiceData>) -> Unit, r: Result, list: List<TermsOfServiceData>) : TermsResultRunnable(l, r, list)
internal class FragmentRegisterGameResultRunnable(l: (Result, List<TermsOfServiceData>) -> Unit, r: Result, list: List<TermsOfServiceData>) : TermsResultRunnable(l, r, list)

/**
 * The terms screen's callback in fragment mode: agreed terms not for joining are saved first (a
 * failed save is what the listener gets); then the screen is popped, which shows [caller] again.
 */
internal open class FragmentTermsCallback(
    private val listener: (Result, List<TermsOfServiceData>) -> Unit,
    private val isForJoin: Boolean,
    private val termsFragment: Fragment,
) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<TermsOfServiceData>) {
        // The agreement is saved only when the terms are not for joining and the user agreed. A
        // cancel, or any joining flow, goes straight to finish. For example, with isForJoin false,
        // a success, and a failed save, the listener gets the save's failure together with the
        // original list.
        if (!isForJoin && result.isSuccessful) {
            // The save answers through a callback, so finish is posted back to the UI thread
            // before it touches the fragment manager.
            TermsOfService.save(termsFragment.requireContext(), list) { saveResult ->
                ThreadHelper.runOnUiThread { finish(if (saveResult.isSuccessful) result else saveResult, list) }
            }
        } else {
            finish(result, list)
        }
    }

    private fun finish(result: Result, list: List<TermsOfServiceData>) {
        // The pop is skipped when the terms fragment is detached or its state is already saved,
        // because FragmentManager rejects a back-stack change after onSaveInstanceState. The
        // listener is called either way.
        if (termsFragment.isAdded && !termsFragment.isStateSaved) {
            termsFragment.parentFragmentManager.popBackStack()
        }
        // popBackStack only enqueues the pop, so the listener can run before the terms screen has
        // actually left.
        listener(result, list)
    }
}

/**
 * caller is never used; the Guid and Legacy forms differ only in which terms fragment type they
 * accept.
 */
internal class GuidFragmentCallback(
    listener: (Result, List<TermsOfServiceData>) -> Unit,
    isForJoin: Boolean,
    termsFragment: TermsOfServiceFragmentGuid,
    @Suppress("UNUSED_PARAMETER") caller: Fragment,
) : FragmentTermsCallback(listener, isForJoin, termsFragment)

internal class LegacyFragmentCallback(
    listener: (Result, List<TermsOfServiceData>) -> Unit,
    isForJoin: Boolean,
    termsFragment: TermsOfServiceFragmentLegacy,
    @Suppress("UNUSED_PARAMETER") caller: Fragment,
) : FragmentTermsCallback(listener, isForJoin, termsFragment)

/** Hands the terms detail screen's result to the caller's listener. */
internal open class DetailResultRunnable(private val listener: (Result) -> Unit, private val result: Result) : Runnable {
    /**
     * Calls the listener with the stored result, on whichever thread runs this runnable.
     */
    override fun run() = listener(result)
}

/**
 * Both subclasses are names only and behave like DetailResultRunnable.
 */
internal class GuidDetailResultRunnable(listener: (Result) -> Unit, result: Result) : DetailResultRunnable(listener, result)
internal class LegacyDetailResultRunnable(listener: (Result) -> Unit, result: Result) : DetailResultRunnable(listener, result)
