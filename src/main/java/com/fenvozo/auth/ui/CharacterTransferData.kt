package com.fenvozo.auth.ui

/**
 * The two characters of a character transfer, by title. Without a target title the screen hides
 * the target part.
 */
data class CharacterTransferData(
    @JvmField val targetTitle: String?,
    @JvmField val sourceTitle: String?,
)
