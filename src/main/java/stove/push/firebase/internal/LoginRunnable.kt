package stove.push.firebase.internal

import android.content.Context
import com.fenvozo.base.result.Result
import com.fenvozo.push.firebase.Firebase

/**
 * Registers a fetched token again (after the signed-in user or the language changed); a failed
 * fetch registers nothing, and the registration's result is not reported.
 */
internal class LoginRunnable(private val firebase: Firebase, private val context: Context) : (Result, String?) -> Unit {
    override fun invoke(result: Result, token: String?) {
        if (result.isSuccessful && token != null) {
            firebase.registerPush(context, token) {}
        }
    }
}
