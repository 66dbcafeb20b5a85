package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.result.Result

/**
 * A way to sign in (guest, Google, the launcher app, e-mail…). Auth, User.link and the member back
 * end all take this one interface; com.fenvozo.member.auth names it through a typealias.
 */
interface Provider {
    /** The number the servers know this provider by (0 guest, 9 Google, 100 launcher app). */
    val providerType: Int

    /** The provider code sent as provider_cd. */
    val providerCode: String

    /** Values set in advance (Unity's generic calls); a provider may answer its login with them. */
    var map: Map<String, String>

    /**
     * Signs the user in with the provider and answers the values the server login takes (user_id,
     * password, token, authcode…).
     */
    fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit)
}
