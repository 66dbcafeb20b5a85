package com.fenvozo

import com.fenvozo.log.CommonLog
import com.fenvozo.log.LogRoomDatabase

/**
 * Robolectric gives each test a new application but keeps the SDK's process-wide objects; this drops those that hold
 * the previous application's storage, as a new process would start without them.
 */
fun freshProcess() {
    fun clear(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    clear(CommonLog::class.java, "preferences")
    clear(CommonLog::class.java, "logInitCount")
    clear(LogRoomDatabase::class.java, "instance")
    freshAuth()
    freshPush()
    freshIap()
    freshView()
}

/**
 * Push's provider (made over the previous application, and observing sign-in and language changes), the game's message
 * listener and the language observers the provider added. Found by name, as the auth core's state is.
 */
private fun freshPush() {
    val push = try {
        Class.forName("com.fenvozo.push.Push")
    } catch (e: ClassNotFoundException) {
        return
    }
    fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }
    field(push, "provider").set(null, null)
    field(Class.forName("com.fenvozo.push.firebase.Firebase"), "messageListener").set(null, null)
    (field(com.fenvozo.base.localization.LocalizationObserver::class.java, "observers").get(null) as MutableSet<*>).clear()
}

/** The web views' process-wide state: the listener waiting for ViewActivity and the IAP the game set. */
private fun freshView() {
    val view = try {
        Class.forName("com.fenvozo.view.ViewUI")
    } catch (e: ClassNotFoundException) {
        return
    }
    listOf("pendingListener", "iap").forEach { view.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
}

/**
 * The IAP wrappers' state: the Google billing object IAPGoogleWrapper builds on first use (for the game activity and
 * Play Store of that time), its cached products, and the IAP that IAPWrapper shares. Found by name, like the auth core.
 */
private fun freshIap() {
    val wrapper = try {
        Class.forName("com.fenvozo.unity.IAPGoogleWrapper")
    } catch (e: ClassNotFoundException) {
        return
    }
    fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }
    val lazy = field(wrapper, "google\$delegate").get(null)
    val google = Class.forName("com.fenvozo.iap.google.Google").getConstructor(android.app.Activity::class.java)
    field(lazy.javaClass, "initializer").set(lazy, { google.newInstance(com.unity3d.player.UnityPlayer.currentActivity) })
    field(lazy.javaClass, "_value").set(lazy, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
    field(wrapper, "products").set(null, emptyList<Any>())
    field(Class.forName("com.fenvozo.unity.IAPWrapper"), "iap").set(null, null)
}

/**
 * The auth core's process-wide state: the back end's token, client key, loops and flags, and the observers. Found by
 * name, so that builds without the auth core still compile and run this.
 */
private fun freshAuth() {
    fun type(name: String) = try {
        Class.forName(name)
    } catch (e: ClassNotFoundException) {
        null
    }
    fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }
    val member = type("com.fenvozo.member.auth.Auth") ?: return
    listOf("heartbeatJob", "tokenRefreshJob").forEach { (field(member, it).get(null) as kotlinx.coroutines.Job?)?.cancel() }
    listOf("heartbeatJob", "tokenRefreshJob", "accessToken").forEach { field(member, it).set(null, null) }
    field(member, "cachedInitValue").set(null, "")
    field(member, "isAuthReady").set(null, false)
    field(member, "isBusy").set(null, false)
    type("com.fenvozo.auth.Auth")?.let { field(it, "guidAccessToken").set(null, null) }
    type("com.fenvozo.auth.ui.email.Email")?.let { field(it, "initToken").set(null, "") }
    listOf("com.fenvozo.member.auth.AuthObserver", "com.fenvozo.auth.AuthObserver", "com.fenvozo.auth.InitializeObserver")
        .mapNotNull { type(it) }
        .forEach { (field(it, "observers").get(null) as MutableSet<*>).clear() }
    com.fenvozo.base.constants.Constants.constants = org.json.JSONObject()
}
