/*
 * Receives the online token pair and, on success, builds one request for the customer-support page
 * with the view headers and default configuration. It then shows that request from the UI thread.
 */
package com.fenvozo.view

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import org.json.JSONArray

/**
 * Shows the customer-support page, signed in with the online token pair (called on the default thread).
 */
internal class OnlineTokenCallback(
    private val listener: (Result, Map<String, String>, JSONArray) -> Unit,
    private val activity: Activity
) : (Result, String, String) -> Unit {
    override fun invoke(result: Result, accessToken: String, refreshToken: String) {
        // On failure the tokens are ignored, and an empty request list goes to ViewLauncher with
        // the failed result.
        val requests = if (result.isSuccessful) {
            listOf(
                ViewRequest(
                    View.getCustomerSupportUrl(activity, accessToken, refreshToken),
                    null,
                    View.makeHeaders(activity.applicationContext),
                    null,
                    ViewConfiguration()
                )
            )
        } else {
            emptyList()
        }
        // Posted to the UI thread because this callback is called on the default thread.
        ThreadHelper.runOnUiThread { ViewLauncher.show(activity, result, requests, listener) }
    }
}
