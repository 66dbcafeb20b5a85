/*
 * Keeps a set of callbacks that notifyObservers sends out. observe and remove lock on the set
 * itself. notifyObservers copies the set into an array under that lock before handing the array to
 * ObserverNotifier on the default thread. Changes made after the copy therefore don't alter that
 * round. The same lambda instance is kept only once, and remove needs that same instance.
 */
package com.fenvozo.auth

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import kotlin.jvm.JvmStatic

object InitializeObserver {
    private val observers: MutableSet<() -> Unit> = mutableSetOf()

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

    /**
     * Called by Auth.initialize after a successful initialize: runs each observer on the default
     * thread.
     */
    internal fun notifyObservers() {
        Logger.d("")
        ThreadHelper.runOnDefaultThread(ObserverNotifier(synchronized(observers) { observers.toTypedArray() }))
    }
}
