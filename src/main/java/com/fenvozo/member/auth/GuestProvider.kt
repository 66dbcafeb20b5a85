/*
 * Provider for guest sign-in that reports type 0 and code SG. Its login succeeds at once without
 * using the activity and hands back user_id and password entries set to empty strings.
 */
package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.result.Result

open class GuestProvider : Provider {
    var playerId: String? = null

    override val providerType: Int
        get() = 0
    override val providerCode: String
        get() = "SG"
    override var map: Map<String, String> = emptyMap()

    constructor()

    constructor(playerId: String) {
        this.playerId = playerId
    }

    override fun login(
        activity: Activity,
        listener: (Result, Map<String, String>) -> Unit
    ) {
        listener(Result.successResult, mapOf("user_id" to "", "password" to ""))
    }
}
