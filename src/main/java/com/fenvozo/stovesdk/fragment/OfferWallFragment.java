package com.fenvozo.stovesdk.fragment;

/**
 * The offer wall (launch UI 23): a web launch UI like WebViewFragment.
 */
public class OfferWallFragment extends WebViewFragment {
}
