package com.fenvozo.iap

/**
 * Whether the user can buy a product now: Available, already owned (Purchased, to be flushed or
 * consumed first) or paid but still pending at the store (Waiting).
 */
enum class ProductState {
    Available,
    Purchased,
    Waiting
}
