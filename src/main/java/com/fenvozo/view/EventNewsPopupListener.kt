package com.fenvozo.view

import com.fenvozo.base.result.Result

/**
 * Passes the event news popups read from the gateway on to the fetch's listener.
 */
internal class EventNewsPopupListener(
    private val listener: (Result, List<ViewRequest>) -> Unit
) : (Result, List<ViewRequest>) -> Unit {
    override fun invoke(result: Result, popups: List<ViewRequest>) {
        listener(result, popups)
    }
}
