package com.fenvozo.auth.ui.operation

/**
 * A restriction of the account: the app it applies to and the reason and period, as text.
 */
data class Sanction(
    val appName: String,
    val contents: String,
)
