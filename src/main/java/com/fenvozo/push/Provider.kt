/*
 * Defines the callback-based contract a push provider fulfils: token fetch and registration,
 * reading and updating push settings, receiving message data and handling an incoming intent.
 * Results arrive through listeners, never as return values.
 */
package com.fenvozo.push

import android.content.Context
import android.content.Intent

import com.fenvozo.base.result.Result

interface Provider {
    fun fetchToken(context: Context, listener: (result: Result, token: String?) -> Unit)
    fun registerPush(context: Context, token: String, listener: (result: Result) -> Unit)
    fun fetchPushSettings(context: Context, listener: (result: Result, settings: PushSettings?) -> Unit)
    fun updatePushSettings(context: Context, settings: PushSettings, listener: (result: Result, settings: PushSettings?) -> Unit)
    fun setMessageListener(context: Context, listener: (data: Map<String, String>) -> Unit)
    fun handleIntent(context: Context, intent: Intent?)
}
