package com.fenvozo.view

import com.fenvozo.base.result.Result

/**
 * Hands a popup fetch's result to the caller (run on the UI thread).
 */
internal class PopupResultCallback(private val listener: (Result, List<ViewRequest>) -> Unit, private val result: Result, private val popups: List<ViewRequest>) : () -> Unit {
    override fun invoke() {
        listener(result, popups)
    }
}
