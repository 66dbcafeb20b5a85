package stove.push.firebase.internal

import com.fenvozo.base.result.Result

/** Hands a token registration's result to the caller's listener (posted to the UI thread). */
internal class RegisterPushResultRunnable(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() {
        listener(result)
    }
}
