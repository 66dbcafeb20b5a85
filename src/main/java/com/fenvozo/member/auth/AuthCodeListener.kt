/*
 * Passes each result and auth code unchanged to the wrapped callback.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

class AuthCodeListener(
    private val listener: (Result, String?) -> Unit,
) : (Result, String?) -> Unit {
    override fun invoke(
        p1: Result,
        p2: String?,
    ) {
        listener(p1, p2)
    }
}
