/*
 * A no-argument task that starts the event news popup fetch for context, passing listener on
 * unchanged.
 */
package com.fenvozo.view

import android.content.Context
import com.fenvozo.base.result.Result

/**
 * Fetches the event news popups.
 */
internal class InitResponseCallback(
    private val context: Context,
    private val listener: (Result, List<ViewRequest>) -> Unit
) : () -> Unit {
    override fun invoke() {
        View.doFetchEventNewsPopup(context, listener)
    }
}
