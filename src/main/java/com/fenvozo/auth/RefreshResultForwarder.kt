/*
 * Passes the member module's refresh result on to the listener unchanged.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

class RefreshResultForwarder(
    private val listener: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        listener.invoke(result)
    }
}
