/*
 * Sets up a WebView for feed and community pages; every constructor runs initWebview. That method
 * enables JavaScript, DOM storage and file access, appends an SDK marker to the user agent, and
 * picks mixed-content, debugging, layer and cache settings. Those choices depend on the API level,
 * the StoveConfig log flag and the COMMUNITY_CACHE_MODE entry of the online config.
 */
package com.fenvozo.stovesdk.feed.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

@SuppressLint("NewApi")
public class FeedWebView extends WebView {

    private static final String TAG = FeedWebView.class.getSimpleName();

    public FeedWebView(Context context) {
        super(context);
        initWebview();
    }

    /**
     * The four-argument WebView constructor exists only from API 21, hence the target annotation.
     */
    @TargetApi(21)
    public FeedWebView(Context context, AttributeSet attrs,int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initWebview();
    }

    public FeedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebview();
    }

    public FeedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebview();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        WebSettings webSettings = getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Wide viewport is off while overview mode is on, and text zoom is pinned at 100 so the
        // system font scale does not resize page text.
        webSettings.setUseWideViewPort(false);
        webSettings.setTextZoom(100);


        // 버전 변경시 여기도 변경해주세요
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " STOVE_MOBILE_SDK/1.9.15.2");
        StoveLogger.i(TAG, "userAgent : " + webSettings.getUserAgentString());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources such as images,
            // which API 21 and later block by default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (StoveConfig.STOVE_FLAG_SHOW_LOG) {
            // Web contents debugging is turned on only in builds with logging enabled;
            // setWebContentsDebuggingEnabled is static and applies to every WebView in the app.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setWebContentsDebuggingEnabled(true);
            }
        }

        // Hardware layers are used from KitKat on; older releases render the view in software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // -1 means use the default mode; an unparsable config value also falls back to it.
        int mode = -1;

        if (OnlineSetting.getInstance().getConfigInfo() != null &&
                OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_CACHE_MODE")) {

            try {
                mode = Integer.parseInt(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_CACHE_MODE"));
            } catch (NumberFormatException e) {
                StoveLogger.w(TAG, "error", e);
                mode = -1;
            }

            // Config values 0 to 3 map to LOAD_NORMAL, LOAD_CACHE_ELSE_NETWORK, LOAD_NO_CACHE and
            // LOAD_CACHE_ONLY. -1 or any other number, such as "7", gives LOAD_DEFAULT, and so
            // does a value like "abc" that fails to parse.
            switch (mode) {
                case -1:
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    StoveLogger.d(TAG, "cache mode: LOAD_DEFAULT");
                    break;
                case 0:
                    webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
                    StoveLogger.d(TAG, "cache mode: LOAD_NORMAL(deprecated)");
                    break;
                case 1:
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    StoveLogger.d(TAG, "cache mode: LOAD_CACHE_ELSE_NETWORK");
                    break;
                case 2:
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    StoveLogger.d(TAG, "cache mode: LOAD_NO_CACHE");
                    break;
                case 3:
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
                    StoveLogger.d(TAG, "cache mode: LOAD_CACHE_ONLY");
                    break;
                default:
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    StoveLogger.d(TAG, "cache mode: LOAD_DEFAULT(default)");
                    break;
            }

        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            StoveLogger.d(TAG, "cache mode: LOAD_DEFAULT(not setting)");
        }

    }



}
