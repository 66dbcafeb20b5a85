/*
 * Email login provider with code "SM" and type 1 that succeeds at once from a stored map, or
 * otherwise runs the email login UI.
 */
package com.fenvozo.auth.ui.email

import android.app.Activity
import com.fenvozo.auth.Provider
import com.fenvozo.base.result.Result

internal open class EmailProvider : Provider {
    override val providerCode = "SM"

    override val providerType = ProviderType

    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {

        // A non-empty map skips the UI, and the map is not updated here.
        if (map.isNotEmpty()) {
            listener(Result.successResult, map)
            return
        }

        EmailUI.login(activity) { result: Result, map: Map<String, String> -> listener(result, map) }
    }

    override var map: Map<String, String> = emptyMap()

    companion object {
        const val ProviderType = 1
    }
}
