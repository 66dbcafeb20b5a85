/*
 * Shows one term's page in a WebView, loaded from a url or from inline HTML. It uses the layout
 * views a subclass returns as a five-element list in a fixed order. url, text, title and listener
 * are all read in onCreateView, so they must be set before the view is created. Every dismiss path
 * pops the back stack and then reports success.
 */
package com.fenvozo.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiTermsOfServiceWebViewBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiTermsOfServiceWebViewBinding
import com.fenvozo.base.result.Result

/**
 * One term's page: [url] is loaded, or [text] shown when the term has no url. Close, back and Back
 * answer success and pop the page, which shows the terms screen again.
 */
internal abstract class TermsOfServiceDetailFragmentBase : Fragment(), BackHandledFragment {
    var url: String = ""
    var text: String = ""
    var title: String = ""
    var listener: (Result) -> Unit = {}

    /** Inflates the layout and answers its root, title, web view, close and back buttons. */
    protected abstract fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): List<View>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The destructuring relies on the order root, title, web view, close, back. A list shorter
        // than five throws IndexOutOfBoundsException, and a wrong order fails the casts below.
        val (root, titleView, webView, close, back) = inflateViews(inflater, container)
        // An empty title leaves whatever text the layout already has.
        if (title.isNotEmpty()) {
            (titleView as TextView).text = title
        }
        // An empty url shows text as UTF-8 HTML with no base URL. If both url and text are empty,
        // the page shows empty.
        if (url.isNotEmpty()) {
            (webView as WebView).loadUrl(url)
        } else {
            (webView as WebView).loadDataWithBaseURL(null, text, "text/html", "utf-8", null)
        }
        (close as Button).setOnClickListener { handleBackPress() }
        (back as Button).setOnClickListener { handleBackPress() }
        return root
    }

    override fun handleBackPress() {
        // The pop is only requested here and the listener runs right away. It always gets success,
        // so close, back and Back cannot be told apart.
        parentFragmentManager.popBackStack()
        listener(Result.successResult)
    }
}

/**
 * Differs from the legacy form only in the binding it inflates.
 */
internal class TermsOfServiceDetailFragmentGuid : TermsOfServiceDetailFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): List<View> {
        val b = GuidStoveAuthUiTermsOfServiceWebViewBinding.inflate(inflater, container, false)
        return listOf(b.root, b.title, b.webView, b.closeButton, b.backButton)
    }
}

internal class TermsOfServiceDetailFragmentLegacy : TermsOfServiceDetailFragmentBase() {
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): List<View> {
        val b = StoveAuthUiTermsOfServiceWebViewBinding.inflate(inflater, container, false)
        return listOf(b.root, b.title, b.webView, b.closeButton, b.backButton)
    }
}
