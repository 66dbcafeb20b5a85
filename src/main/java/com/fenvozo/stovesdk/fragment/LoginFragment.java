package com.fenvozo.stovesdk.fragment;

import android.text.TextUtils;

import com.fenvozo.stovesdk.R;

/**
 * The e-mail login (login type 1), as LoadAccountLoginFragment logs in: the login shows its own
 * failure and reports the result, and the activity closes on success. "Reset password" opens
 * FindPasswordFragment. Back (as the first screen) ends the login as cancelled.
 */
public class LoginFragment extends StoveScreenFragment {

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.login_ui_label_main));
        show(R.id.stove_screen_email);
        show(R.id.stove_screen_password);
        button(R.id.stove_screen_ok, getString(R.string.login_ui_button_login), () -> {
            String id = text(R.id.stove_screen_email);
            String password = text(R.id.stove_screen_password);
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(password)) {
                login(id, password);
            }
        });
        button(R.id.stove_screen_link, getString(R.string.login_ui_button_resetpassword), () ->
                replaceFragment(R.id.palmple_container, new FindPasswordFragment(), getClass().getName()));
    }

    /** Logs in with the e-mail and password. */
    protected void login(String id, String password) {
        requestLogin(getActivity(), getRequestId(), 1, id, password, null, true);
    }

    public void onBackPressed() {
        cancelLogin();
    }
}
