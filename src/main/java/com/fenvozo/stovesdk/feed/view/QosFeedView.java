/*
 * A base feed view for subclasses to fill in. Here init, onClick, the two JavaScript bridge
 * callbacks, hideButtonCreateFeed and applyAccessToken do nothing, and this class never assigns
 * feedWebView, bridge or layoutSwipeRefresh. Its only real behaviour is teardown, which destroys
 * the web view when the view leaves the window.
 */
package com.fenvozo.stovesdk.feed.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvozo.stovesdk.feed.view.listener.FeedViewListener;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridgeInterface;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class QosFeedView extends LinearLayout implements View.OnClickListener,
        StoveJSBridgeInterface {

    protected String TAG = "";

    protected Context context;

    protected FeedViewListener feedViewListener;

    public QosFeedView(Context context) {
        super(context);
        TAG = getClass().getSimpleName();
        this.context = context;
        init();
    }

    public QosFeedView(Context context, FeedViewListener feedViewListener) {
        super(context);
        this.feedViewListener = feedViewListener;
        this.context = context;

    }

    protected void init(){

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void invoke(String s, String s1) throws Throwable {

    }

    @Override
    public Object invokeSync(String s, String s1) throws Throwable {
        // The synchronous bridge call returns null unless a subclass overrides it.
        return null;
    }


    protected FeedWebView feedWebView;

    protected StoveJSBridge bridge;

    protected void hideButtonCreateFeed() {

    }

    protected void applyAccessToken() {

    }

    protected SwipeRefreshLayout layoutSwipeRefresh;


    @Override
    protected void onDetachedFromWindow() {
        StoveLogger.d(TAG, "remove feedView");
        if (feedWebView != null) {
            StoveLogger.d(TAG, "destory webview");
            // The web view is destroyed and the field nulled before the superclass detach runs, so
            // a second detach finds null and skips the destroy. feedWebView stays null on a later
            // attach unless it is assigned again.
            feedWebView.destroyDrawingCache();
            feedWebView.destroy();
            feedWebView = null;
        }

        super.onDetachedFromWindow();
    }


}
