package com.fenvozo.iap.internal

/**
 * Out-of-app purchases (bought outside the game, e.g. promo codes or Play gifts).
 */
object Ooap {
    /** Sent with each receipt: PC for a purchase without order id, GP for a reward product, NO otherwise. */
    enum class OoapType {
        PC,
        GP,
        NO
    }

    /** The constant `iap_ooap_mode`: N never checks, A checks owned purchases once the listener or GUID is set. */
    enum class OoapMode {
        N,
        A
    }
}
