package com.fenvozo.iap

/**
 * The store's product kinds. The names are the Play Billing sku types ("inapp", "subs") and are
 * compared with them.
 */
enum class ProductType {
    inapp,
    subs
}
