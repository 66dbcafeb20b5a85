package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;

/**
 * Loading an existing account into a guest's game (from the settings): the e-mail login of the
 * account (LoadAccountLoginFragment), on the back stack under this class's name.
 */
public class LoadAccountFragment extends StoveScreenFragment {

    /**
     * How an existing account is taken: LOAD replaces the guest with it, CONNECT connects the guest
     * to it, CONNECT_CHARACTER connects the guest's character.
     */
    public enum LoadType {
        LOAD, CONNECT, CONNECT_CHARACTER
    }

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.settingguestload_ui_label_pagetitle));
        addItem(getString(R.string.login_ui_label_main), () ->
                replaceFragment(R.id.palmple_container, new LoadAccountLoginFragment(), LoadAccountFragment.class.getName()));
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), this::finish);
    }
}
