/*
 * Adapts a (result, code) callback to a map listener. The code goes under refresh_token, with null
 * replaced by an empty string.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

public class TempTokenListener(
    private val listener: (Result, Map<String, String>) -> Unit,
) : (Result, String?) -> Unit {
    override fun invoke(
        p1: Result,
        p2: String?,
    ) {
        listener(
            p1,
            mutableMapOf(
                "refresh_token" to (p2 ?: ""),
            ),
        )
    }
}
