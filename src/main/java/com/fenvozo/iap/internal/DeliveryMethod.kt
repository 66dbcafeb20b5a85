/*
 * Maps a name to a delivery method ignoring letter case, returning null when no constant matches.
 */
package com.fenvozo.iap.internal

internal enum class DeliveryMethod {
    ALL,
    NOTI,
    ONLY;

    companion object {
        fun from(name: String): DeliveryMethod? {
            for (method in values()) {
                if (name.equals(method.name, true)) {
                    return method
                }
            }
            return null
        }
    }
}
