package com.fenvozo.view

import com.fenvozo.base.result.Result

/**
 * Passes the online token pair on to the listener of View.fetchOnlineToken.
 */
internal class InitializeVersionRunnable(
    private val listener: (Result, String, String) -> Unit
) : (Result, String, String) -> Unit {
    override fun invoke(result: Result, accessToken: String, refreshToken: String) {
        listener(result, accessToken, refreshToken)
    }
}
