package com.fenvozo.auth.ui

import android.text.SpannableString

/**
 * What the login screen of the legacy flow shows. With appLoginEnabled the app-login part replaces
 * the email login and the sign-up link.
 */
data class LoginState(
    @JvmField val supportText: SpannableString?,
    @JvmField val guestEnabled: Boolean,
    @JvmField val appLoginEnabled: Boolean,
    @JvmField val registerEnabled: Boolean,
)
