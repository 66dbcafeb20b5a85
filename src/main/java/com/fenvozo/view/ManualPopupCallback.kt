package com.fenvozo.view

import android.content.Context
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

/**
 * Reads the popup gateway's answer to the manual popup request into requests for popupListener.
 */
internal class ManualPopupCallback(
    private val context: Context,
    private val popupListener: (Result, List<ViewRequest>) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        val (popupResult, popups) = PopupList.parse(context, result, response)
        popupListener(popupResult, popups)
    }
}
