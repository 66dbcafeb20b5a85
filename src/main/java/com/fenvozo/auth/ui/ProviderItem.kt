package com.fenvozo.auth.ui

import android.graphics.drawable.Drawable

/**
 * One sign-in provider as a row of the login, one-click login and link lists. The row bindings read
 * the fields directly.
 */
data class ProviderItem(
    @JvmField val name: String,
    /** The provider's icon, a drawable resource id. */
    @JvmField val iconResId: Int,
    /** The row's background image, a colour or drawable resource id; null shows none. */
    @JvmField val backgroundColor: Int? = null,
    /** The colour of the name in a connected link row; null is black. */
    @JvmField val textColor: Int? = null,
    /** The background of the name in a connected link row. */
    @JvmField val connectedTextBackground: Drawable? = null,
    /** The background of the name in a link row not yet connected. */
    @JvmField val loginTextBackground: Drawable? = null,
    /** Deletes this entry from the list; a row without it shows no delete button. */
    @JvmField val deleteListener: (() -> Unit)? = null,
)
