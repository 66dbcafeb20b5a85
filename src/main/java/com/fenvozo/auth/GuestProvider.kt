/*
 * Offers a guest login with no user interaction: login reports success at once with empty user_id
 * and password entries. The provider code it reports depends on Constants.enableGUID.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result

open class GuestProvider() : Provider {
    override val providerType: Int = 0
    override val providerCode: String
        get() = if (Constants.enableGUID()) "GUEST" else "SG"
    override var map: Map<String, String> = mapOf()
    var playerId: String? = null

    constructor(playerId: String) : this() {
        this.playerId = playerId
    }

    override fun login(activity: Activity, listener: (result: Result, map: Map<String, String>) -> Unit) {
        listener.invoke(Result.successResult, mapOf("user_id" to "", "password" to ""))
    }
}
