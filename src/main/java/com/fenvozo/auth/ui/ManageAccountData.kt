package com.fenvozo.auth.ui

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * The account the manage-account screen shows, and so which actions it offers: a guest may link an
 * account (when enableLinkAccount) but not withdraw; a member may withdraw, and with an email (SAS)
 * account may reset its password and, until it is verified (isSAS), verify it.
 */
@Parcelize
data class ManageAccountData(
    @JvmField val memberNumber: Long,
    @JvmField val isGuest: Boolean,
    @JvmField val enableLinkAccount: Boolean = true,
    /** The member has an email (SAS) account. */
    @JvmField val isVerifiableSAS: Boolean = false,
    /** The email of that account is verified. */
    @JvmField val isSAS: Boolean = false,
    @JvmField val maskedEmail: String? = null,
    /** The kind of the main account, as shown (e.g. "Google member number"). */
    @JvmField val mainProviderUserLabel: String = "",
) : Parcelable
