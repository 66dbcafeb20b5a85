package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;

/**
 * UI 123, the Facebook friend list: its title, and close closes the activity.
 */
public class FacebookFriendListFragment extends StoveScreenFragment {

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.stove_facebook_friend_list_title));
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), this::finish);
    }
}
