package com.fenvozo.view

import android.content.Context
import com.fenvozo.base.result.Result

/**
 * Fetches the opening popups (no location) or the manual popups placed at location.
 */
internal class PopupRunnable(
    private val location: Int?,
    private val context: Context,
    private val listener: (Result, List<ViewRequest>) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (location == null) {
            View.doFetchOpeningPopup(context, listener)
        } else {
            View.doFetchManualPopup(context, location, listener)
        }
    }
}
