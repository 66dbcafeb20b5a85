/*
 * Keeps a process-wide set of callbacks, locked on the set itself, and notifies them on the
 * default thread. When GUID support is off, observe and remove pass through to the member module's
 * observer. Adding the same lambda instance twice registers it once.
 */
package com.fenvozo.auth

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger

object AuthObserver {
    private val observers = mutableSetOf<() -> Unit>()

    @JvmStatic
    fun observe(observer: () -> Unit) {
        if (Constants.enableGUID()) {
            Logger.d("observer($observer)")
            synchronized(observers) {
                observers.add(observer)
            }
        } else {
            com.fenvozo.member.auth.AuthObserver.observe(observer)
        }
    }

    @JvmStatic
    fun remove(listener: () -> Unit) {
        if (Constants.enableGUID()) {
            synchronized(observers) {
                observers.remove(listener)
            }
        } else {
            com.fenvozo.member.auth.AuthObserver.remove(listener)
        }
    }

    internal fun notifyObservers() {
        Logger.d("")
        // Copying under the lock lets callbacks add or remove observers while running, and they
        // run outside the lock.
        ThreadHelper.runOnDefaultThread(ObserverNotifier(synchronized(observers) { observers.toTypedArray() }))
    }
}
