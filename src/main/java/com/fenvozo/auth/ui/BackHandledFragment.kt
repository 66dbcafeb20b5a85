package com.fenvozo.auth.ui

/**
 * A screen of AuthUiActivity that takes Back itself. The activity's first screen is on the back
 * stack, so a plain pop would leave an empty activity; such a screen reports a cancel (or goes one
 * step back) through its own callback instead.
 */
interface BackHandledFragment {
    fun handleBackPress()
}
