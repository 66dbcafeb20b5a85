/*
 * Hands the fetched news and the fetch's result straight to ViewLauncher.show, with no filtering
 * or configuration override here.
 */
package com.fenvozo.view

import android.app.Activity
import com.fenvozo.base.result.Result
import org.json.JSONArray

/**
 * Shows the fetched event news in ViewActivity.
 */
internal class NewsFetchCallback(
    private val listener: (Result, Map<String, String>, JSONArray) -> Unit,
    private val activity: Activity
) : (Result, List<ViewRequest>) -> Unit {
    override fun invoke(result: Result, newsList: List<ViewRequest>) {
        ViewLauncher.show(activity, result, newsList, listener)
    }
}
