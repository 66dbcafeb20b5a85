package com.fenvozo.stovesdkcore

import com.fenvozo.freshProcess
import com.fenvozo.stovesdkcore.core.StoveNotifier
import com.fenvozo.stovesdkcore.data.Stove
import com.fenvozo.stovesdkcore.data.StoveShare
import com.fenvozo.stovesdkcore.service.HeartbeatService

/**
 * [freshProcess] plus the legacy core's process-wide state: the SharedPreferences StoveShare cached from the
 * previous application, the session in Stove, the game's listener and the heartbeat interval.
 */
fun freshCore() {
    freshProcess()
    StoveShare::class.java.getDeclaredField("preferences").apply { isAccessible = true }.set(null, null)
    Stove.logout(null)
    Stove.setLoginAPIID(0)
    Stove.setReturnNotice(false)
    Stove.setGuestStartMode(false)
    StoveNotifier.setListener(null)
    HeartbeatService.NEXT_PING = 0
}

/** Records what StoveNotifier hands the game: (type, JSON text). */
class GameListener {
    val results = mutableListOf<Pair<String, String>>()

    init {
        StoveNotifier.setListener { type, json -> synchronized(results) { results.add(type to json) } }
    }
}

/** Runs the main looper until [done] (at most 10 s), then a little longer, so that a late second callback would show. */
fun runMainLooperUntil(done: () -> Boolean) {
    val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        looper.idle()
        Thread.sleep(10)
    }
    Thread.sleep(200)
    looper.idle()
}
