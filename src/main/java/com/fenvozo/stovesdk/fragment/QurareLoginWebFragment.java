package com.fenvozo.stovesdk.fragment;

/**
 * The partner's ("Qurare") web login page (UI 125), shown as WebViewFragment shows a page; closing
 * it ends the login as cancelled.
 */
public class QurareLoginWebFragment extends WebViewFragment {

    @Override
    protected void close() {
        cancelLogin();
    }
}
