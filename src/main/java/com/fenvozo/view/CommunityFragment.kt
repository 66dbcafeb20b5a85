package com.fenvozo.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import com.fenvozo.view.databinding.StoveViewFragmentPopupBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The web-view popup: shows url (with headers, and cookies set for it) framed as viewConfiguration says, and joins
 * the page to the SDK through the `_StoveJSBridge` interface. The page's close calls, the top close button and the
 * bottom close button each end it through callback, once: the bottom button with true (the user asked not to see
 * it again today or this week, where it is such a button), the others with false and the page's data as user info.
 */
internal class CommunityFragment : Fragment() {
    var url: String? = null
    var viewConfiguration: ViewConfiguration? = null
    var headers: Map<String, String>? = null
    var cookies: Map<String, String>? = null
    var callback: ((Boolean, Map<String, String>) -> Unit)? = null

    /** The same as [viewConfiguration]. */
    var configuration: ViewConfiguration?
        get() = viewConfiguration
        set(value) {
            viewConfiguration = value
        }

    /** The cookies, as ViewUI names them. */
    var userInfo: Map<String, String>?
        get() = cookies
        set(value) {
            cookies = value
        }

    /** The same as [callback]. */
    var listener: ((Boolean, Map<String, String>) -> Unit)?
        get() = callback
        set(value) {
            callback = value
        }

    private var binding: StoveViewFragmentPopupBinding? = null
    private var closed = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        val binding = StoveViewFragmentPopupBinding.inflate(inflater, container, false)
        this.binding = binding
        val configuration = resources.configuration
        binding.setConfig(viewConfiguration)
        binding.setOrientation(configuration.orientation)
        binding.setIsLayoutDirectionRTL(configuration.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL)
        binding.executePendingBindings()

        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                binding.progress.visibility = android.view.View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                binding.progress.visibility = android.view.View.GONE
            }
        }
        webView.addJavascriptInterface(
            StoveJavaScriptInterface(requireActivity()) { action, args, callbackId ->
                // The page calls in on its own thread; the web view is used on the UI thread only.
                ThreadHelper.runOnUiThread { onBridgeCall(action, args, callbackId) }
            },
            StoveJavaScriptInterface.InterfaceName
        )

        binding.back.setOnClickListener { if (webView.canGoBack()) webView.goBack() }
        binding.forward.setOnClickListener { if (webView.canGoForward()) webView.goForward() }
        binding.refresh.setOnClickListener { webView.reload() }
        binding.home.setOnClickListener { loadPage() }
        binding.close.setOnClickListener { close(true, emptyMap()) }
        binding.topCloseButton.setOnClickListener { close(false, emptyMap()) }

        loadPage()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun loadPage() {
        val url = url ?: return
        val cookieManager = CookieManager.getInstance()
        cookies?.forEach { (name, value) -> cookieManager.setCookie(url, "$name=$value") }
        binding?.webView?.loadUrl(url, headers ?: emptyMap())
    }

    private fun close(isDoNotShow: Boolean, userInfo: Map<String, String>) {
        if (closed) {
            return
        }
        closed = true
        callback?.invoke(isDoNotShow, userInfo)
    }

    private fun onBridgeCall(action: String, args: String?, callbackId: String?) {
        when (action) {
            StoveJavaScriptInterface.Load -> if (!closed) binding?.webView?.loadUrl(args ?: return)
            StoveJavaScriptInterface.Close -> close(false, toUserInfo(args))
            StoveJavaScriptInterface.StartPurchase -> startPurchase(args, callbackId)
            StoveJavaScriptInterface.FetchProducts -> fetchProducts(callbackId)
        }
    }

    /**
     * The page's close data, a JSON object, as strings; none when it is no JSON object.
     */
    private fun toUserInfo(args: String?): Map<String, String> =
        try {
            val json = JSONObject(args ?: return emptyMap())
            json.keys().asSequence().associateWith { json.get(it).toString() }
        } catch (e: JSONException) {
            Logger.w("close args($args) $e")
            emptyMap()
        }

    /** Buys the product the page names (a Product JSON) through the IAP the game set with ViewUI.setIAP. */
    private fun startPurchase(args: String?, callbackId: String?) {
        val iap = ViewUI.iap ?: return reply(callbackId, NoIAPResult, null)
        val product = args?.let { Product.from(it) } ?: return reply(callbackId, InvalidProductResult, null)
        iap.startPurchase(requireActivity(), product) { result ->
            reply(callbackId, result, result.toJSONObject().toString())
        }
    }

    /** Answers the page with the products of the IAP the game set with ViewUI.setIAP. */
    private fun fetchProducts(callbackId: String?) {
        val iap = ViewUI.iap ?: return reply(callbackId, NoIAPResult, null)
        iap.fetchProducts { result, products ->
            reply(callbackId, result, JSONArray(products.map { it.toJSONObject() }).toString())
        }
    }

    /** Calls the page's callback: the value on success, else the result as the error. */
    private fun reply(callbackId: String?, result: Result, value: String?) {
        val error = if (result.isSuccessful) null else result.toJSONObject().toString()
        ThreadHelper.runOnUiThread {
            onBridgeCall(StoveJavaScriptInterface.Load, StoveJavaScriptInterface.makeJavascriptCallback(callbackId, value, error), callbackId)
        }
    }

    companion object {
        const val NoIAP = 1
        const val InvalidProduct = 2
        private val NoIAPResult = Result.makeNonServerErrorResult(View.Domain, NoIAP, "NoIAP")
        private val InvalidProductResult = Result.makeNonServerErrorResult(View.Domain, InvalidProduct, "InvalidProduct")
    }
}
