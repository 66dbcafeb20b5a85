package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;

/**
 * UI 101, the login through the STOVE app (not part of this build): its title, and closing it ends the login as cancelled.
 */
public class StoveAppAuthLoginFragment extends StoveScreenFragment {

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.stove_app_auth_login_title));
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), this::cancelLogin);
    }
}
