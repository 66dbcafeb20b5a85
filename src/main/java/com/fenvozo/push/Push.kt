package com.fenvozo.push

import android.content.Context
import android.content.Intent
import com.fenvozo.base.network.Network
import com.fenvozo.base.result.Result
import com.fenvozo.push.firebase.Firebase

/**
 * The push API the game calls (PushWrapper). Every call goes to the one provider, Firebase, made on
 * the first call over the application context; from then on it also registers the token again
 * whenever the signed-in user or the language changes. Listeners are called on the UI thread.
 */
object Push {
    private var provider: Provider? = null

    /**
     * The game's message listener, which both messaging services call: the same variable as
     * Firebase.messageListener.
     */
    internal var messageListener: ((data: Map<String, String>) -> Unit)?
        get() = Firebase.messageListener
        set(value) {
            Firebase.messageListener = value
        }

    /**
     * The provider, made on first use. A push service may start the process before the game has
     * initialized the SDK, so the network queue is made here too.
     */
    @Synchronized
    private fun provider(context: Context): Provider {
        return provider ?: run {
            val applicationContext = context.applicationContext
            Network.initRequestQueue(applicationContext)
            Firebase(applicationContext).also { provider = it }
        }
    }

    @JvmStatic
    fun fetchToken(context: Context, listener: (result: Result, token: String?) -> Unit) {
        provider(context).fetchToken(context, listener)
    }

    @JvmStatic
    fun registerPush(context: Context, token: String, listener: (result: Result) -> Unit) {
        provider(context).registerPush(context, token, listener)
    }

    @JvmStatic
    fun fetchPushSettings(context: Context, listener: (result: Result, settings: PushSettings?) -> Unit) {
        provider(context).fetchPushSettings(context, listener)
    }

    @JvmStatic
    fun updatePushSettings(context: Context, settings: PushSettings, listener: (result: Result, settings: PushSettings?) -> Unit) {
        provider(context).updatePushSettings(context, settings, listener)
    }

    @JvmStatic
    fun setMessageListener(context: Context, listener: (data: Map<String, String>) -> Unit) {
        provider(context).setMessageListener(context, listener)
    }

    /**
     * For the game's launch activity, with the intent it was started with: a tapped notification
     * starts it with the push's "pid" (and "L", the link to open); other intents are ignored.
     */
    @JvmStatic
    fun handleIntent(context: Context, intent: Intent?) {
        provider(context).handleIntent(context, intent)
    }
}
