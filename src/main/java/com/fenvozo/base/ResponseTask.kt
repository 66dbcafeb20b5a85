package com.fenvozo.base

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

/**
 * Hands a successful response to listener. Volley delivers only 2xx responses here, so the result
 * is always success.
 */
class ResponseTask(
    private val listener: (Result, Response?) -> Unit,
    private val response: Response
) : () -> Unit {
    override fun invoke() {
        listener(Result.successResult, response)
    }
}
