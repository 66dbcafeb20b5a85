package com.fenvozo.stovesdk.fragment;

import android.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base of the web pages shown over a game activity (a platform fragment, as the layer popups are):
 * the launch UI number, the page's WebView, and the first page loaded ("home"). After each page has
 * loaded, {@link #invalidateNavigation} is told what the navigation buttons can do.
 */
@SuppressWarnings("deprecation")
public class BaseWebAppFragment extends Fragment {

    protected int mUIID;
    protected WebView mWvContent;
    /** The first page loaded since it was last cleared; the home button returns to it. */
    protected String mFirstUrl;

    public void setUIID(int uiID) {
        mUIID = uiID;
    }

    /** The WebView further pages load in. */
    protected void setWebView(WebView webView) {
        mWvContent = webView;
    }

    /** Loads the page in the WebView (JavaScript on), remembering it as the first page if there is none. */
    protected void loadUrl(String url) {
        if (mWvContent == null) {
            return;
        }
        if (mFirstUrl == null) {
            mFirstUrl = url;
        }
        mWvContent.getSettings().setJavaScriptEnabled(true);
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loaded) {
                super.onPageFinished(view, loaded);
                invalidateNavigation(loaded != null && !loaded.equals(mFirstUrl), view.canGoBack(), view.canGoForward());
            }
        });
        mWvContent.loadUrl(url);
    }

    /**
     * Called after each page load: whether home (a page other than the first), back and forward can
     * be used. Nothing to update here; pages with navigation buttons override it.
     */
    public void invalidateNavigation(boolean home, boolean back, boolean forward) {
    }
}
