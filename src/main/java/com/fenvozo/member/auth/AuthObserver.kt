/*
 * Keeps a synchronized set of change callbacks and, when notified, runs all of them through
 * ThreadHelper instead of on the caller's thread.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import kotlin.jvm.JvmStatic

object AuthObserver {

    /**
     * A set, so registering the same lambda instance twice keeps one entry, and remove needs that
     * same instance.
     */
    private val observers = mutableSetOf<() -> Unit>()

    @JvmStatic
    fun observe(observer: () -> Unit) {
        Logger.d("observer($observer)")

        synchronized(observers) {
            observers.add(observer)
        }
    }

    @JvmStatic
    fun remove(listener: () -> Unit) {
        synchronized(observers) {
            observers.remove(listener)
        }
    }

    internal fun notifyChanged() = notifyObservers()

    fun notifyObservers() {
        Logger.d("")

        // Snapshot the observers so they can be invoked off the lock.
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
