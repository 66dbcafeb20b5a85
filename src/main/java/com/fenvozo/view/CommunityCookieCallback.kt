package com.fenvozo.view

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import org.json.JSONArray

/**
 * Shows the community (url, or the game's community page) with the community cookies (called on the default
 * thread, where the cookies are made).
 */
internal class CommunityCookieCallback(
    private val listener: (Result, Map<String, String>, JSONArray) -> Unit,
    private val activity: Activity,
    private val url: String?
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, cookies: Map<String, String>) {
        val requests = if (result.isSuccessful) {
            listOf(
                ViewRequest(
                    url ?: View.getCommunityUrl(),
                    null,
                    null,
                    cookies,
                    ViewConfigStore.get("community_view_config")
                        ?: ViewConfiguration(enableNavigation = false, enableTopCloseButton = true, navigation = null)
                )
            )
        } else {
            emptyList()
        }
        ThreadHelper.runOnUiThread { ViewLauncher.show(activity, result, requests, listener) }
    }
}
