/*
 * Forwards every login result and token map unchanged to the wrapped listener, adding no
 * behaviour.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

public class LoginListenerWrapper(
    private val listener: (Result, Map<String, String>) -> Unit,
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(
        p1: Result,
        p2: Map<String, String>,
    ) {
        listener(p1, p2)
    }
}
