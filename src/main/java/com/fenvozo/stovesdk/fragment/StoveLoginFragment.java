package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;

/**
 * Launch UI 17: the platform e-mail login, from a session the activity has just logged out. Close
 * closes the activity, whose end reports the close of the launch UI.
 */
public class StoveLoginFragment extends LoginFragment {

    @Override
    protected void onScreen() {
        super.onScreen();
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), this::finish);
    }
}
