/*
 * Ends a refresh: on success it updates the logged user info, on any result it logs the refresh
 * event, and then it posts the result to the listener on the UI thread.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result

class RefreshCallback(
    private val context: Context,
    private val token: AccessToken,
    private val listener: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            Auth.updateLogUserInfo(context, token)
        }

        token.addLogEvent(context, result)

        Logger.d("result($result)")
        ThreadHelper.runOnUiThread(ResultDispatchRunnable(listener, result))
    }
}
