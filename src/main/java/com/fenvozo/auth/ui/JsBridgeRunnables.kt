package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.WebViewJavaScriptInterface
import org.json.JSONObject

/*
 * The replies of the web view's JS bridge (WebViewJavaScriptInterface): each turns its answer into
 * the page's `StoveJSBridge.callback(...)` call and hands it to the web view as the bridge's Load
 * event, on the UI thread.
 */

/** Sends [json] (or null) back to the page's callback [callbackId]. */
private fun reply(bridge: WebViewJavaScriptInterface, callbackId: String?, json: JSONObject?) {
    val script = WebViewJavaScriptInterface.makeJavascriptCallback(callbackId ?: "", json?.toString() ?: "null", "null")
    bridge.listener(WebViewJavaScriptInterface.Load, script)
}

/** The reply to getStoveValue: the SDK value asked for. */
internal class GetStoveValueResultRunnable(
    private val bridge: WebViewJavaScriptInterface,
    private val callbackId: String?,
    private val json: JSONObject?
) : Runnable {
    override fun run() = reply(bridge, callbackId, json)
}

/** The reply to getAllStoveValue: every SDK value. */
internal class GetAllStoveValueResultRunnable(
    private val bridge: WebViewJavaScriptInterface,
    private val callbackId: String?,
    private val json: JSONObject?
) : Runnable {
    override fun run() = reply(bridge, callbackId, json)
}

/** The reply to getValue: the game profile property, or its return_code error. */
internal class GetPropertyResultRunnable(
    private val bridge: WebViewJavaScriptInterface,
    private val callbackId: String?,
    private val data: JSONObject
) : Runnable {
    override fun run() = reply(bridge, callbackId, data)
}
