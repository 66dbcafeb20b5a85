package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The account's sanction: shows the ban JSON of argument "palmple_message" (each field on its own
 * line). Confirming logs out and ends the login as a login without UI ends on a ban: 39004 "Check
 * Notice" with "ban_info", and the activity closes.
 */
public class BanFragment extends StoveScreenFragment {
    private static final String TAG = "BanFragment";

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.stove_ban_title));
        StringBuilder lines = new StringBuilder();
        JSONObject ban = banInfo();
        if (ban != null) {
            for (Iterator<String> keys = ban.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (lines.length() > 0) lines.append('\n');
                lines.append(key).append(": ").append(ban.opt(key));
            }
        }
        setMessage(lines);
        button(R.id.stove_screen_ok, getString(R.string.common_ui_button_punishconfirm), () -> {
            Stove.logoutWithHeartBeat(getActivity());
            StoveNotifier.notifyCustom(getRequestId(), Stove.getLoginAPIId(), 39004, "Check Notice", "ban_info", banInfo());
            finish();
        });
    }

    private JSONObject banInfo() {
        String message = getArguments() == null ? null : getArguments().getString("palmple_message");
        try {
            return message == null ? null : new JSONObject(message);
        } catch (JSONException e) {
            StoveLogger.w(TAG, e.getMessage(), e);
            return null;
        }
    }
}
