package com.fenvozo.auth.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import java.io.IOException
import java.net.URL

/**
 * The common part of the e-mail screens. A screen reports once, through [callback] when it is
 * AuthUiActivity's own screen (the activity then finishes), or else through [resultCallback] after
 * taking itself off the back stack, which shows its caller again (EmailUI's fragment mode). Close,
 * the back button and Back report a cancel.
 */
internal abstract class EmailScreenFragment : Fragment(), BackHandledFragment {
    var callback: ((Result, Map<String, String>) -> Unit)? = null
    var resultCallback: ((Result, Map<String, String>) -> Unit)? = null

    /** The screen's progress cover; hidden until a request is under way. */
    protected var progressView: View? = null

    protected fun finishWith(result: Result, map: Map<String, String>) {
        val activityCallback = callback
        if (activityCallback != null) {
            activityCallback(result, map)
            return
        }
        if (isAdded && !parentFragmentManager.isStateSaved) {
            parentFragmentManager.popBackStack()
        }
        resultCallback?.invoke(result, map)
    }

    override fun handleBackPress() = finishWith(Result.canceledResult, mapOf())

    /** Takes the screen's progress cover, hidden, and lets its close and back buttons cancel as Back does. */
    protected fun setUpScreen(progress: View, closeButton: View, backButton: View) {
        progressView = progress
        showProgress(false)
        closeButton.setOnClickListener { handleBackPress() }
        backButton.setOnClickListener { handleBackPress() }
    }

    protected fun showProgress(show: Boolean) {
        progressView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** A plain alert with [messageId] and a confirm button. */
    protected fun showAlert(messageId: Int) {
        AlertDialogFragment.newInstance(
            message = getString(messageId),
            positiveButtonText = getString(R.string.stove_auth_ui_confirm)
        ).show(parentFragmentManager, "alertFragment")
    }
}

/** The id of the container that holds [fragment]'s view, where a screen opened over it goes. */
internal fun containerIdOf(fragment: Fragment): Int = (fragment.requireView().parent as ViewGroup).id

/** Shows the image at [url] (a captcha) in [view], fetched off the UI thread; nothing on failure. */
internal fun loadImage(view: ImageView, url: String) {
    if (url.isEmpty()) return
    ThreadHelper.runOnDefaultThread {
        val bitmap: Bitmap? = try {
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        }
        if (bitmap != null) {
            ThreadHelper.runOnUiThread { view.setImageBitmap(bitmap) }
        }
    }
}
