/*
 * Calls each listener of a fixed snapshot in array order.
 */
package com.fenvozo.auth

class ObserverNotifier(private val snapshot: Array<() -> Unit>) : () -> Unit {
    override fun invoke() {
        snapshot.forEach { listener ->
            listener.invoke()
        }
    }
}
