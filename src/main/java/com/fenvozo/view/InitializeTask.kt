package com.fenvozo.view

import com.fenvozo.base.result.Result

/**
 * Hands a coupon use's result to the caller (run on the UI thread).
 */
internal class InitializeTask(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() {
        listener(result)
    }
}
