package com.fenvozo.view

import com.fenvozo.base.result.Result

/**
 * Hands a news fetch's result to the caller (run on the UI thread).
 */
internal class LoginResponseCallback(private val listener: (Result, List<ViewRequest>) -> Unit, private val result: Result, private val list: List<ViewRequest>) : () -> Unit {
    override fun invoke() {
        listener(result, list)
    }
}
