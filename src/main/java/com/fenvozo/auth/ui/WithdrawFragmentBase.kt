package com.fenvozo.auth.ui

import androidx.fragment.app.Fragment

/**
 * The screen shown once the withdrawal went through (withdraw completed). When AuthUiActivity is
 * torn down with this screen on top, it reports the withdrawal as a success rather than a cancel,
 * so only the completed screen may extend it, not the withdraw screens themselves.
 */
abstract class WithdrawFragmentBase : Fragment()
