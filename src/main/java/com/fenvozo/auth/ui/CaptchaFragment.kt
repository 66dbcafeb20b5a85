package com.fenvozo.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.fenvozo.auth.captcha.Captcha
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiCaptchaBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiCaptchaBinding
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

/**
 * The captcha screen: shows the captcha image, and reports success with the captcha key and the
 * text typed. Refresh fetches a new captcha. The result that asked for the captcha (e.g. 49701 or
 * 49702), when it is an error, is shown first through OperationUI. Close and Back report a cancel.
 */
internal abstract class CaptchaFragmentBase : Fragment(), BackHandledFragment {
    protected var captchaUrl: String = ""
    protected var key: String = ""

    /** The code of the provider whose login asked for the captcha. */
    var providerCode: String? = null
    var result: Result? = null
    var callback: ((Result, String?, String?) -> Unit)? = null

    protected class Views(
        val root: View,
        val image: ImageView,
        val confirmEditText: EditText,
        val confirmButton: View,
        val captchaRefresh: View,
        val closeButton: View,
        val backButton: View?,
        val progress: View,
        val setImgUrl: (String) -> Unit
    )

    private lateinit var views: Views

    protected abstract fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        views = inflateViews(inflater, container)
        views.progress.visibility = View.GONE
        showCaptcha()
        views.confirmButton.setOnClickListener {
            val value = views.confirmEditText.text.toString().trim()
            if (value.isNotEmpty()) callback?.invoke(Result.successResult, key, value)
        }
        views.captchaRefresh.setOnClickListener { refresh() }
        views.closeButton.setOnClickListener { handleBackPress() }
        views.backButton?.setOnClickListener { handleBackPress() }
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val shown = result
        if (savedInstanceState == null && shown != null && !shown.isSuccessful) {
            OperationUI.handleResult(this, shown) {}
        }
    }

    override fun handleBackPress() {
        callback?.invoke(Result.canceledResult, null, null)
    }

    private fun showCaptcha() {
        views.setImgUrl(captchaUrl)
        views.confirmEditText.setText("")
        loadImage(views.image, captchaUrl)
    }

    private fun refresh() {
        views.progress.visibility = View.VISIBLE
        Captcha.fetch(requireContext()) { fetchResult, newKey, uri ->
            ThreadHelper.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                views.progress.visibility = View.GONE
                if (fetchResult.isSuccessful && newKey != null) {
                    key = newKey
                    captchaUrl = uri ?: ""
                    showCaptcha()
                } else {
                    OperationUI.handleResult(this, fetchResult) {}
                }
            }
        }
    }
}

internal class CaptchaFragmentGuid : CaptchaFragmentBase() {
    /** The captcha image's address. */
    var url: String
        get() = captchaUrl
        set(value) {
            captchaUrl = value
        }

    var captchaKey: String
        get() = key
        set(value) {
            key = value
        }

    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views {
        val b = GuidStoveAuthUiCaptchaBinding.inflate(inflater, container, false)
        b.setIsEnable(true)
        return Views(
            b.root, b.image, b.confirmEditText, b.confirmButton, b.captchaRefresh, b.closeButton, b.backButton,
            b.progress.root, { b.setImgUrl(it) }
        )
    }
}

internal class CaptchaFragmentLegacy : CaptchaFragmentBase() {
    /** The captcha image's address. */
    fun setUrl(url: String) {
        captchaUrl = url
    }

    fun setCaptchaKey(captchaKey: String) {
        key = captchaKey
    }

    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): Views {
        val b = StoveAuthUiCaptchaBinding.inflate(inflater, container, false)
        b.setIsEnable(true)
        return Views(
            b.root, b.image, b.confirmEditText, b.confirmButton, b.captchaRefresh, b.closeButton, b.backButton,
            b.progress.root, { b.setImgUrl(it) }
        )
    }
}
