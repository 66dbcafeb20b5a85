package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;

/**
 * Confirms overwriting the target account's data with the guest's, after the CONNECT transfer check. Back (goBack) returns to the step before.
 */
public class ConnectOverwriteFragment extends StoveScreenFragment {

    @Override
    protected void onScreen() {
        setMessage(getString(R.string.stove_connect_overwrite_message));
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), this::goBack);
    }

    public void goBack() {
        getParentFragmentManager().popBackStack();
    }
}
