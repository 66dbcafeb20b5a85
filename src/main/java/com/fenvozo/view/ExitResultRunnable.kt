package com.fenvozo.view

import com.fenvozo.base.result.Result

/**
 * Hands an exit popup fetch's result to the caller (run on the UI thread).
 */
internal class ExitResultRunnable(private val listener: (Result, ExitViewData?) -> Unit, private val result: Result, private val data: ExitViewData?) : () -> Unit {
    override fun invoke() {
        listener(result, data)
    }
}
