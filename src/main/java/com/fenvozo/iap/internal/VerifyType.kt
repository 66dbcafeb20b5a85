package com.fenvozo.iap.internal

/**
 * How a receipt reaches verification: `active` right after the user bought it, `delay` when a
 * flush or the out-of-app check finds it owned later.
 */
enum class VerifyType {
    active,
    delay
}
