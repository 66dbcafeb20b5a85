package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;

/**
 * The character transfer step of CONNECT_CHARACTER. Back (goBack) returns to the step before.
 */
public class ConnectCharacterTransferFragment extends StoveScreenFragment {

    @Override
    protected void onScreen() {
        setMessage(getString(R.string.stove_connect_character_transfer_message));
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), this::goBack);
    }

    public void goBack() {
        getParentFragmentManager().popBackStack();
    }
}
