package com.fenvozo.view

import android.content.Context
import com.fenvozo.base.result.Result

/**
 * Turns the online token pair into the community's cookies (View.makeAuthParams); none on failure.
 */
internal class CancelWithdrawalTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val context: Context
) : (Result, String, String) -> Unit {
    override fun invoke(result: Result, accessToken: String, refreshToken: String) {
        if (result.isSuccessful) {
            listener(result, View.makeAuthParams(context, accessToken, refreshToken))
        } else {
            listener(result, emptyMap())
        }
    }
}
