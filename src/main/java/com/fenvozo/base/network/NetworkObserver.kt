package com.fenvozo.base.network

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import kotlin.jvm.JvmStatic

/**
 * Told by Network when a server answers that the access token is no longer valid (codes 40103,
 * 40104, 40303, 40304), so that the auth part can refresh or drop it.
 */
object NetworkObserver {
    /**
     * A set, so registering the same observer twice keeps a single entry.
     */
    private val observers = mutableSetOf<() -> Unit>()

    @JvmStatic
    fun observe(observer: () -> Unit) {
        Logger.d("observer($observer)")
        synchronized(observers) {
            observers.add(observer)
        }
    }

    /**
     * Runs every observer later on the default thread, in registration order.
     */
    fun validateToken() {
        Logger.d("")
        val os = synchronized(observers) {
            observers.toTypedArray()
        }
        ThreadHelper.runOnDefaultThread {
            os.forEach {
                it.invoke()
            }
        }
    }
}
