package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.UpdateInfo;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app update prompt for its update info (setUpdateInfo, else the login's Stove.getUpdateInfo()):
 * update_code 1 asks for the required update, any other code offers one. "Update" opens the app's
 * store page. Either button then reports it as the return-notice mode does: logout, then "Check
 * Notice" with "update_info" (0 under api 32 for a heartbeat update, else 39004 under the login's
 * api), and the activity closes.
 */
public class UpdateFragment extends StoveScreenFragment {
    private static final String TAG = "UpdateFragment";

    private UpdateInfo updateInfo;

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    private UpdateInfo info() {
        return updateInfo != null ? updateInfo : Stove.getUpdateInfo();
    }

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.stove_update_title));
        setMessage(getString(info() != null && info().getUpdate_code() == 1
                ? R.string.stove_update_required : R.string.stove_update_available));
        button(R.id.stove_screen_ok, getString(R.string.stove_update_button), () -> {
            StoveUtils.openNewWebPage(getActivity(), "market://details?id=" + getActivity().getPackageName());
            close();
        });
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), this::close);
    }

    private void close() {
        UpdateInfo info = info();
        JSONObject data = null;
        if (info != null) {
            try {
                data = new JSONObject(StoveGson.gson.toJson(info));
                data.remove("isHeartbeat");
            } catch (JSONException e) {
                StoveLogger.w(TAG, e.getMessage(), e);
            }
        }
        Stove.logoutWithHeartBeat(getActivity());
        if (info != null && info.isHeartbeat()) {
            StoveNotifier.notifyCustom(getRequestId(), 32, 0, "Check Notice", "update_info", data);
        } else {
            StoveNotifier.notifyCustom(getRequestId(), Stove.getLoginAPIId(), 39004, "Check Notice", "update_info", data);
        }
        finish();
    }
}
