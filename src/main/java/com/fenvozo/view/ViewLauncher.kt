package com.fenvozo.view

import android.app.Activity
import android.content.Intent
import com.fenvozo.base.result.Result
import org.json.JSONArray

/**
 * Opens ViewActivity for the view UI calls whose requests come from a fetch.
 */
internal object ViewLauncher {
    /**
     * On a successful result with requests, makes listener ViewUI's pending listener and shows the requests in
     * turn; otherwise answers listener at once with the result, no user info and no view logs.
     */
    fun show(
        activity: Activity,
        result: Result,
        requests: List<ViewRequest>,
        listener: (Result, Map<String, String>, JSONArray) -> Unit
    ) {
        if (!result.isSuccessful || requests.isEmpty()) {
            listener(result, emptyMap(), JSONArray())
            return
        }
        ViewUI.pendingListener = listener
        activity.startActivity(Intent(activity.applicationContext, ViewActivity::class.java).apply {
            putExtra("viewRequests", requests.toTypedArray())
        })
    }
}
