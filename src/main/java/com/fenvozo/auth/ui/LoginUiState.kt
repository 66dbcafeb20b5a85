package com.fenvozo.auth.ui

import android.text.SpannableString

/**
 * What the login screen of the GUID flow shows. With appLoginVisible the app-login part replaces
 * the email login and the sign-up link.
 */
data class LoginUiState(
    @JvmField val customerSupportText: SpannableString?,
    @JvmField val guestVisible: Boolean,
    @JvmField val appLoginVisible: Boolean,
    @JvmField val registerVisible: Boolean,
)
