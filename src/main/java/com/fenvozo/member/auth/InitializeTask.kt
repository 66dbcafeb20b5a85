package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result

/**
 * Auth.initialize on the default thread: checks the configuration (30001 without the constants),
 * fetches and caches the client key, restores the stored token, checks maintenance (30003) and
 * forced update (30004), starts the heartbeat and marks the back end ready. The wrapper gets the
 * result.
 */
internal class InitializeTask(
    private val wrapper: (Result) -> Unit,
    private val context: Context,
    private val auth: Auth,
    private val version: String?,
    @Suppress("unused") private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        if (Constants.get("service_id", "").isEmpty()) {
            wrapper(auth.configError("service_id is not set: initialize the constants first"))
            return
        }
        auth.requestInit(context) { result, _ ->
            if (!result.isSuccessful) {
                wrapper(result)
                return@requestInit
            }
            AccessToken.getAccessTokenFromStorage(context)?.let {
                auth.applyAccessToken(context, it, false)
            }
            val operation = OperationCheck.check(context, version, Constants.constants.optJSONObject("maintenance_config"), Constants.constants.optJSONObject("update_config"))
            auth.startHeartbeat(context)
            auth.isAuthReady = operation.isSuccessful
            wrapper(operation)
        }
    }
}
