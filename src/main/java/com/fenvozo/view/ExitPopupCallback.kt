/*
 * Either answers the exit popup fetch at once or launches ViewActivity in exit mode. The intent
 * carries only the type and the data, so the listener is parked in ViewUI.pendingListener.
 */
package com.fenvozo.view

import android.app.Activity
import android.content.Intent
import com.fenvozo.base.result.Result
import org.json.JSONArray

/**
 * Shows the fetched exit popup in ViewActivity; without one, answers at once.
 */
internal class ExitPopupCallback(
    private val listener: (Result, Map<String, String>, JSONArray) -> Unit,
    private val activity: Activity
) : (Result, ExitViewData?) -> Unit {
    override fun invoke(result: Result, exitViewData: ExitViewData?) {
        // A failed fetch, or a gateway with no exit popup, ends here with empty user info and an
        // empty array.
        if (!result.isSuccessful || exitViewData == null) {
            listener(result, emptyMap(), JSONArray())
            return
        }
        ViewUI.pendingListener = listener
        activity.startActivity(Intent(activity.applicationContext, ViewActivity::class.java).apply {
            putExtra("type", "exit")
            putExtra("exitViewData", exitViewData)
        })
    }
}
