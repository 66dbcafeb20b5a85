package com.fenvozo.stovesdk.fragment;

import android.text.TextUtils;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;

import java.util.ArrayList;

/**
 * The start screen when recent logins exist: one tap logs in again with a recent account (its
 * refresh token); "another account" goes on to the start screen. Back ends the login as cancelled.
 */
public class EasyLoginFragment extends StoveScreenFragment {

    private ArrayList<AccountInfo> recentLoginList = new ArrayList<>();

    public void setRecentLoginList(ArrayList<AccountInfo> recentLoginList) {
        this.recentLoginList = recentLoginList;
    }

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.stove_easy_login_title));
        for (final AccountInfo info : recentLoginList) {
            String name = TextUtils.isEmpty(info.getEmail()) ? info.getMemberId() : info.getEmail();
            addItem(name, () -> {
                usePresenter(new LoginPresenter(getActivity()), true).requestRefreshTokenLogin(getRequestId(), info.getRefresh_token(), false);
            });
        }
        addItem(getString(R.string.stove_easy_login_other), () ->
                replaceFragment(R.id.palmple_container, new StartFragment(), EasyLoginFragment.class.getName()));
    }

    public void onBackPressed() {
        cancelLogin();
    }
}
