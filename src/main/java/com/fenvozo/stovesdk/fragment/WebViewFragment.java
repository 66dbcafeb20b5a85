package com.fenvozo.stovesdk.fragment;

import android.text.TextUtils;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONObject;

/**
 * A web launch UI (its number set with setUIID): shows the page named by "url" in the launch
 * message (activity extra "palmple_message"). Close closes the activity, whose end reports the
 * close of the launch UI.
 */
public class WebViewFragment extends StoveScreenFragment {
    private static final String TAG = "WebViewFragment";

    protected int mUIID;

    public void setUIID(int uiID) {
        mUIID = uiID;
    }

    @Override
    protected void onScreen() {
        String url = null;
        try {
            url = new JSONObject(getActivity().getIntent().getStringExtra("palmple_message")).optString("url");
        } catch (Exception e) {
            StoveLogger.w(TAG, e.getMessage(), e);
        }
        if (!TextUtils.isEmpty(url)) {
            loadWeb(url);
        }
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), this::close);
    }

    /** The close button. */
    protected void close() {
        finish();
    }
}
