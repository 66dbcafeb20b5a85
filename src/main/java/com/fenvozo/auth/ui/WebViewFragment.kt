package com.fenvozo.auth.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiTermsOfServiceWebViewBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiTermsOfServiceWebViewBinding
import com.fenvozo.auth.ui.email.WebViewJavaScriptInterface
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result

/**
 * A web page (AuthUI.startWebView) with the `_StoveJSBridge` JavaScript bridge: the page's
 * closeWebview answers success and pops this screen, as do its close and back buttons and Back; the
 * bridge's answers to the page arrive as the Load event, a `javascript:` URL to load.
 */
internal class WebViewFragment : Fragment(), BackHandledFragment {
    /** The transaction the page belongs to; logged with the page. */
    var transactionId: String = ""
    var url: String = ""
    /** Extra HTTP headers of the page request. */
    var headers: Map<String, String> = emptyMap()
    var listener: (Result) -> Unit = {}

    private var closed = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView: WebView
        val root: View
        if (Constants.enableGUID()) {
            val b = GuidStoveAuthUiTermsOfServiceWebViewBinding.inflate(inflater, container, false)
            b.closeButton.setOnClickListener { handleBackPress() }
            b.backButton.setOnClickListener { handleBackPress() }
            webView = b.webView
            root = b.root
        } else {
            val b = StoveAuthUiTermsOfServiceWebViewBinding.inflate(inflater, container, false)
            b.closeButton.setOnClickListener { handleBackPress() }
            b.backButton.setOnClickListener { handleBackPress() }
            webView = b.webView
            root = b.root
        }
        Logger.d("transactionId($transactionId) url($url)")
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(WebViewJavaScriptInterface(requireActivity()) { event, data ->
            when (event) {
                WebViewJavaScriptInterface.Close -> ThreadHelper.runOnUiThread { handleBackPress() }
                WebViewJavaScriptInterface.Load -> if (data != null) webView.loadUrl(data)
            }
        }, WebViewJavaScriptInterface.InterfaceName)
        webView.loadUrl(url, headers)
        return root
    }

    /** Answers success once and pops the page. */
    override fun handleBackPress() {
        if (closed) return
        closed = true
        if (isAdded && !isStateSaved) {
            parentFragmentManager.popBackStack()
        }
        listener(Result.successResult)
    }
}
