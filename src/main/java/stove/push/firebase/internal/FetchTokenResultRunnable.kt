package stove.push.firebase.internal

import com.fenvozo.base.result.Result

/** Hands a token fetch's outcome to the caller's listener (posted to the UI thread). */
internal class FetchTokenResultRunnable(
    private val listener: (Result, String?) -> Unit,
    private val result: Result,
    private val token: String?
) : () -> Unit {
    override fun invoke() {
        listener(result, token)
    }
}
