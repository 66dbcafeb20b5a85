package com.fenvozo.stovesdk.fragment;

import android.os.Bundle;

import com.fenvozo.stovesdk.R;

/**
 * The first login screen (no recent login): log in with e-mail, or sign up through the join terms.
 * Both go on the back stack under this class's name, which the terms screen pops back to when the
 * e-mail of a join exists (10124). Opened with "com.palmple.action.LOGIN_INPUT_ACCOUNT" it goes
 * straight on to the e-mail login. Back ends the login as cancelled.
 */
public class StartFragment extends StoveScreenFragment {

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.stove_start_title));
        addItem(getString(R.string.login_ui_button_login), this::openLogin);
        addItem(getString(R.string.stove_start_join), () -> {
            Bundle arguments = new Bundle();
            arguments.putInt("uiID", 25);
            arguments.putInt("stove_term_type", 1);
            arguments.putInt("stove_join_type", 1);
            UserAgreeNewFragment fragment = new UserAgreeNewFragment();
            fragment.setArguments(arguments);
            replaceFragment(R.id.palmple_container, fragment, StartFragment.class.getName());
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getArguments() != null
                && getArguments().getBoolean("com.palmple.action.LOGIN_INPUT_ACCOUNT", false)) {
            openLogin();
        }
    }

    private void openLogin() {
        replaceFragment(R.id.palmple_container, new LoginFragment(), StartFragment.class.getName());
    }

    public void onBackPressed() {
        cancelLogin();
    }
}
