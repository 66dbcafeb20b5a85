package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;

/**
 * Confirms overwriting the member's character with the guest's, after the character overwrite check. Back (goBack) returns to the step before.
 */
public class ConnectCharacterOverwriteFragment extends StoveScreenFragment {

    @Override
    protected void onScreen() {
        setMessage(getString(R.string.stove_connect_character_overwrite_message));
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), this::goBack);
    }

    public void goBack() {
        getParentFragmentManager().popBackStack();
    }
}
