package com.fenvozo.view

import org.json.JSONObject

/**
 * Answers the page's call with one SDK value: hands the JavaScript callback to the page's fragment through the bridge's
 * listener (action [StoveJavaScriptInterface.Load]). Run on the UI thread.
 */
internal class WithdrawResultRunnable(
    private val bridge: StoveJavaScriptInterface,
    private val callbackId: String?,
    private val result: JSONObject?
) : () -> Unit {
    override fun invoke() {
        val javascript = StoveJavaScriptInterface.makeJavascriptCallback(callbackId, result?.toString(), null)
        bridge.listener(StoveJavaScriptInterface.Load, javascript, callbackId)
    }
}
