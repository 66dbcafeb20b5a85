/*
 * When a token reports a change, saves Auth's current token and its login history again if one is
 * set, then notifies AuthObserver even when no token is set.
 */
package com.fenvozo.member.auth

import android.content.Context

internal class TokenChangeHandler(private val context: Context) : () -> Unit {
    override fun invoke() {
        val token = Auth.accessToken
        if (token != null) {
            token.saveAtStorage(context)
            Auth.saveLoginHistory(context, token)
        }
        AuthObserver.notifyChanged()
    }
}
