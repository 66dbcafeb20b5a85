package com.fenvozo.stovesdk.fragment;

import android.os.Bundle;

import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;

/**
 * The launch UIs the login module handles (19-22, 25), logging in at once with the provider of
 * argument "stove_join_type" and reporting the login itself. Join type 10 logs in with the
 * arguments "email" and "password"; the other providers' SDKs are not part of this build, so their
 * logins end with 39002 "Unsupported login type" and the activity closes.
 */
public class LoginModuleFragment extends StoveScreenFragment {

    private LoginPresenter presenter;

    @Override
    protected void onScreen() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        int joinType = arguments.getInt("stove_join_type");
        if (joinType == 10) {
            presenter = new LoginPresenter(getActivity());
            presenter.setUseUI(true);
            presenter.requestLogin(getRequestId(), arguments.getString("email"), arguments.getString("password"), joinType);
        } else {
            StoveNotifier.notifyLogin(getActivity(), getRequestId(), 39002, "Unsupported login type");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
