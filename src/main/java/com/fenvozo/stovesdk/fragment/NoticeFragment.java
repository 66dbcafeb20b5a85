package com.fenvozo.stovesdk.fragment;

import android.text.TextUtils;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.NoticeInfo;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server notice (maintenance): shows the page of its notice_url. Closing reports it as the
 * return-notice mode does: logout, then "Check Notice" with "notice_info" (0 under api 2 for a
 * heartbeat notice, else 39004 under the login's api), and the activity closes.
 */
public class NoticeFragment extends StoveScreenFragment {
    private static final String TAG = "NoticeFragment";

    private String requestId;
    private NoticeInfo noticeInfo;

    public void setNoticeInfo(String requestId, NoticeInfo noticeInfo) {
        this.requestId = requestId;
        this.noticeInfo = noticeInfo;
    }

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.stove_notice_title));
        if (noticeInfo != null && !TextUtils.isEmpty(noticeInfo.getNotice_url())) {
            loadWeb(noticeInfo.getNotice_url());
        }
        button(R.id.stove_screen_ok, getString(android.R.string.ok), this::close);
    }

    private void close() {
        JSONObject data = null;
        if (noticeInfo != null) {
            try {
                data = new JSONObject(StoveGson.gson.toJson(noticeInfo));
                data.remove("isHeartbeat");
            } catch (JSONException e) {
                StoveLogger.w(TAG, e.getMessage(), e);
            }
        }
        Stove.logoutWithHeartBeat(getActivity());
        if (noticeInfo != null && noticeInfo.isHeartbeat()) {
            StoveNotifier.notifyCustom(requestId, 2, 0, "Check Notice", "notice_info", data);
        } else {
            StoveNotifier.notifyCustom(requestId, Stove.getLoginAPIId(), 39004, "Check Notice", "notice_info", data);
        }
        finish();
    }
}
