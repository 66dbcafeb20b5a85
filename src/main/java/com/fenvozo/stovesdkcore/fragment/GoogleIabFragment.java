package com.fenvozo.stovesdkcore.fragment;

/**
 * Stand-in for the Google Play purchase screen: no store is reached, and the purchase is answered as
 * not paid (see UnpaidIabFragment).
 */
public class GoogleIabFragment extends UnpaidIabFragment {
}
