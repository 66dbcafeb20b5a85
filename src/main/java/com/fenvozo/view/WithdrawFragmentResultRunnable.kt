package com.fenvozo.view

import org.json.JSONObject

/**
 * Answers the page's call with all the SDK values: hands the JavaScript callback to the page's fragment through the bridge's
 * listener (action [StoveJavaScriptInterface.Load]). Run on the UI thread.
 */
internal class WithdrawFragmentResultRunnable(
    private val bridge: StoveJavaScriptInterface,
    private val callbackId: String?,
    private val result: JSONObject?
) : () -> Unit {
    override fun invoke() {
        val javascript = StoveJavaScriptInterface.makeJavascriptCallback(callbackId, result?.toString(), null)
        bridge.listener(StoveJavaScriptInterface.Load, javascript, callbackId)
    }
}
