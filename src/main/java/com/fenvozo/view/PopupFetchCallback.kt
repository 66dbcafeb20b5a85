package com.fenvozo.view

import android.app.Activity
import com.fenvozo.base.result.Result
import org.json.JSONArray

/**
 * Shows the fetched popups the user has not hidden for today or this week; the auto or manual popup
 * configuration stored in the constants, when there is one, replaces each popup's own.
 */
internal class PopupFetchCallback(
    private val listener: (Result, Map<String, String>, JSONArray) -> Unit,
    private val activity: Activity,
    private val location: Int?
) : (Result, List<ViewRequest>) -> Unit {
    override fun invoke(result: Result, popups: List<ViewRequest>) {
        val key = if (ViewUI.isAutoPopup(location)) ViewUI.AutoPopupViewConfigKey else ViewUI.ManualPopupViewConfigKey
        val configuration = ViewConfigStore.get(key)
        val shown = ViewUI.filter(activity.applicationContext, popups).map { popup ->
            configuration?.let { popup.copy(viewConfiguration = it) } ?: popup
        }
        ViewLauncher.show(activity, result, shown, listener)
    }
}
