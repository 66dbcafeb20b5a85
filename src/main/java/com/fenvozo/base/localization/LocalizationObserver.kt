package com.fenvozo.base.localization

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import kotlin.jvm.JvmStatic

/**
 * Tells its observers that Localization.setLanguage has set the SDK's language.
 */
object LocalizationObserver {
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
     * Observers run later on the default thread, in registration order.
     */
    internal fun notifyObservers() {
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
