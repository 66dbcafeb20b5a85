package com.fenvozo.stovesdkcore.fragment;

/**
 * Stand-in for the T store purchase screen: no store is reached, and the purchase is answered as
 * not paid (see UnpaidIabFragment).
 */
public class TStoreIabFragment extends UnpaidIabFragment {
}
