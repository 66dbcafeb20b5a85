package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.data.Stove;

/**
 * The password change the login asks for (action CHANGE_PASSWD): tells the member the password
 * must be changed. Confirming ends the login without one (logout, 39003 "Task canceled" under the
 * argument "palmple_requestid") and closes the activity.
 */
public class ChangePasswdFragment extends StoveScreenFragment {

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.stove_change_password_title));
        setMessage(getString(R.string.stove_change_password_message));
        button(R.id.stove_screen_ok, getString(R.string.passwordreset_alert_notice_changepassword_button_confirm), () -> {
            Stove.logout(getActivity());
            cancelLogin();
        });
    }
}
