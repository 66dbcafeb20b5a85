package com.fenvozo.stovesdk.fragment;

import android.os.Bundle;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.AccountInfo;

/**
 * The settings menu: the account (AccountFragment, for a member), the game's push settings
 * (SettingGameFragment) and, for a guest, loading an existing account (LoadAccountFragment); each
 * goes on the back stack under this class's name. Close (and back, through the activity) closes it.
 */
public class SettingFragment extends StoveScreenFragment {

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.stove_setting_title));
        final AccountInfo account = Stove.getAccountInfo();
        if (account != null && Stove.getAccountType() != 0) {
            addItem(getString(R.string.accountsetting_ui_label_pagetitle), () -> {
                boolean verified = "Y".equals(account.getEmail_verify_yn());
                Bundle arguments = new Bundle();
                arguments.putString("email", account.getEmail());
                arguments.putBoolean("is_activated", verified);
                arguments.putBoolean("valid_date", verified);
                AccountFragment fragment = new AccountFragment();
                fragment.setArguments(arguments);
                open(fragment);
            });
        }
        addItem(getString(R.string.stove_setting_game), () -> open(new SettingGameFragment()));
        if (account != null && Stove.getAccountType() == 0) {
            addItem(getString(R.string.settingguestload_ui_label_pagetitle), () -> open(new LoadAccountFragment()));
        }
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), this::finish);
    }

    private void open(androidx.fragment.app.Fragment fragment) {
        replaceFragment(R.id.palmple_container, fragment, SettingFragment.class.getName());
    }
}
