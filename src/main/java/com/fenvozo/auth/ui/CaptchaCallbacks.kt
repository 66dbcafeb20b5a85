package com.fenvozo.auth.ui

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

/*
 * The Captcha.fetch listeners of CaptchaUI.load, which open the captcha screen with the fetched
 * key and image, and the hand-overs of its result to the UI thread.
 */

/**
 * Activity mode: keeps [listener] in CaptchaUI's slot and opens AuthUiActivity's captcha screen
 * with the image address, the key, the provider and the result that asked for the captcha. A failed
 * fetch goes straight to [listener].
 */
internal class ActivityCaptchaFetchCallback(
    private val activity: Activity,
    private val provider: Provider?,
    private val result: Result?,
    private val listener: (Result, String?, String?) -> Unit
) : (Result, String?, String?) -> Unit {
    override fun invoke(fetchResult: Result, key: String?, uri: String?) {
        if (!fetchResult.isSuccessful) {
            listener(fetchResult, null, null)
            return
        }
        CaptchaUI.pendingListener = listener
        val intent = Intent(activity.applicationContext, AuthUiActivity::class.java)
        intent.putExtra("type", "captcha")
        intent.putExtra("url", uri ?: "")
        intent.putExtra("captchaKey", key ?: "")
        intent.putExtra("providerCode", provider?.providerCode)
        intent.putExtra("result", result)
        activity.startActivity(intent)
    }
}

/**
 * Fragment mode: shows the captcha screen over [fragment] in its container (the caller hidden, on
 * the back stack); the screen's answer pops it and goes to [listener]. A failed fetch, or a
 * fragment no longer shown, goes straight to [listener].
 */
internal class FragmentCaptchaFetchCallback(
    private val provider: Provider?,
    private val result: Result?,
    private val fragment: Fragment,
    private val listener: (Result, String?, String?) -> Unit
) : (Result, String?, String?) -> Unit {
    override fun invoke(fetchResult: Result, key: String?, uri: String?) {
        ThreadHelper.runOnUiThread {
            if (!fetchResult.isSuccessful) {
                listener(fetchResult, null, null)
                return@runOnUiThread
            }
            if (!fragment.isAdded || fragment.isStateSaved) {
                listener(Result.canceledResult, null, null)
                return@runOnUiThread
            }
            val captchaFragment: CaptchaFragmentBase
            if (Constants.enableGUID()) {
                captchaFragment = CaptchaFragmentGuid()
                captchaFragment.url = uri ?: ""
                captchaFragment.captchaKey = key ?: ""
            } else {
                captchaFragment = CaptchaFragmentLegacy()
                captchaFragment.setUrl(uri ?: "")
                captchaFragment.setCaptchaKey(key ?: "")
            }
            captchaFragment.providerCode = provider?.providerCode
            captchaFragment.result = result
            captchaFragment.callback = { captchaResult, captchaKey, value ->
                captchaFragment.parentFragmentManager.popBackStack()
                listener(captchaResult, captchaKey, value)
            }
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .hide(fragment)
                .add(containerIdOf(fragment), captchaFragment, captchaFragment.javaClass.simpleName)
                .addToBackStack(null)
                .commit()
        }
    }
}

internal class ActivityCaptchaResultRunnable(
    private val listener: (Result, String?, String?) -> Unit,
    private val result: Result,
    private val code: String?,
    private val meta: String?
) : Runnable {
    override fun run() = listener(result, code, meta)
}

internal class FragmentCaptchaResultRunnable(
    private val listener: (Result, String?, String?) -> Unit,
    private val result: Result,
    private val code: String?,
    private val meta: String?
) : Runnable {
    override fun run() = listener(result, code, meta)
}
