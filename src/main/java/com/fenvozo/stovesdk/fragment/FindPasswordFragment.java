package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;

/**
 * Finding a forgotten password, from a login screen: tells where the password is reset (the tree
 * has no reset request of the legacy server). Close returns to the login.
 */
public class FindPasswordFragment extends StoveScreenFragment {

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.login_ui_button_resetpassword));
        setMessage(getString(R.string.stove_find_password_message));
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), () -> getParentFragmentManager().popBackStack());
    }
}
