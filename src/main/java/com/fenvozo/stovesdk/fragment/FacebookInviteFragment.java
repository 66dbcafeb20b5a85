package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;

/**
 * UI 124, the Facebook invite: its title, and close closes the activity.
 */
public class FacebookInviteFragment extends StoveScreenFragment {

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.stove_facebook_invite_title));
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), this::finish);
    }
}
