/*
 * Acts as the callback for a temp-code request. A successful result starts AuthActivity from the
 * given activity, with the code under the "tempcode" extra. Any other result goes to the login
 * listener with an empty map.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.fenvozo.base.result.Result

internal class AuthActivityLauncher(
    private val context: Context,
    private val activity: Activity,
    private val listener: (Result, Map<String, String>) -> Unit,
) : (Result, String?) -> Unit {
    override fun invoke(
        p1: Result,
        p2: String?,
    ) {
        if (p1.isSuccessful()) {
            val intent = Intent(context, AuthActivity::class.java)
            intent.putExtra("tempcode", p2)
            activity.startActivity(intent)
        } else {
            listener(p1, emptyMap())
        }
    }
}
