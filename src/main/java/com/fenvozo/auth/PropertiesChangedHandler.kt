/*
 * Saves the game profile when its properties change, then fires the token's change listener, in
 * that order.
 */
package com.fenvozo.auth

import android.content.Context

class PropertiesChangedHandler(
    private val gameProfile: GameProfile,
    private val accessToken: AccessToken
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        gameProfile.saveAtStorage(context)
        accessToken.accessTokenChangedListener?.invoke()
    }
}
