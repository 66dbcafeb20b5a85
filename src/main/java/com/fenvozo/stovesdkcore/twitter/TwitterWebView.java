package com.fenvozo.stovesdkcore.twitter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows Twitter's sign-in page (the extra "url") and hands the oauth_token and oauth_verifier of
 * the callback address it is sent to on to TwitterLoginHelper.webViewLoginComplete; Back hands
 * on (null, null). Either way the screen closes.
 */
public class TwitterWebView extends Activity {
    private boolean completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
        setContentView(webView);

        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * True (and the login completed) when url is the callback address.
     */
    private boolean handleUrl(String url) {
        if (url == null || !url.startsWith(TwitterUtil.getApiCallbackUrl())) {
            return false;
        }
        Uri uri = Uri.parse(url);
        complete(uri.getQueryParameter("oauth_token"), uri.getQueryParameter("oauth_verifier"));
        return true;
    }

    @Override
    public void onBackPressed() {
        complete(null, null);
    }

    private void complete(String oauthToken, String oauthVerifier) {
        if (completed) {
            return;
        }
        completed = true;
        TwitterLoginHelper.getInstance().webViewLoginComplete(oauthToken, oauthVerifier);
        finish();
    }
}
