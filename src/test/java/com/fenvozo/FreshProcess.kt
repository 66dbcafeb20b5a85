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
