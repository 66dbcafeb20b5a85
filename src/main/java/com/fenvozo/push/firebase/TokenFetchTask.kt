package com.fenvozo.push.firebase

import com.fenvozo.base.result.Result
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Asks Firebase Messaging for this install's registration token. The listener gets it with a
 * success result, or null with FirebaseServerError and the failure's message; Firebase calls it on
 * the main thread.
 */
internal class TokenFetchTask(private val listener: (result: Result, token: String?) -> Unit) : () -> Unit {
    override fun invoke() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                listener(Result.getSuccessResult(), task.result)
            } else {
                listener(Result.makeNonServerErrorResult(Firebase.Domain, Firebase.FirebaseServerError, task.exception?.message ?: ""), null)
            }
        }
    }
}
