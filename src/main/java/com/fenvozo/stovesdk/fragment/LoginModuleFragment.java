package com.fenvozo.stovesdk.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;

/**
 * The launch UIs the login module handles (19-22, 25), logging in at once with the provider of
 * argument "stove_join_type" and reporting the login itself. Join type 10 logs in with the
 * arguments "email" and "password". The others (2, 9, 6, 3) start the provider's sign-in on the
 * device (action {@link #ACTION_SIGN_IN} with the extra "join_type", for a result) and log in with
 * the account it answers ("account_id", "access_token", "email"); an account that has not joined
 * (10102) goes on to the join terms (TERMS_JOIN), whose join reports the login. A cancelled
 * sign-in reports 39003 "Task canceled", and a device without that sign-in 39002 "Unsupported
 * login type"; either closes the activity.
 */
public class LoginModuleFragment extends StoveScreenFragment {

    /** The provider's sign-in on the device. */
    static final String ACTION_SIGN_IN = "com.fenvozo.social.SIGN_IN";
    /** The answer of the member server to an account that has not joined. */
    static final int CODE_NOT_JOINED = 10102;
    private static final int REQUEST_SIGN_IN = 1019;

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
            usePresenter(new LoginPresenter(getActivity()), true).requestLogin(getRequestId(), arguments.getString("email"), arguments.getString("password"), joinType);
            return;
        }
        try {
            requireActivity().startActivityForResult(new Intent(ACTION_SIGN_IN).putExtra("join_type", joinType), REQUEST_SIGN_IN);
        } catch (ActivityNotFoundException e) {
            StoveNotifier.notifyLogin(getActivity(), getRequestId(), 39002, "Unsupported login type");
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            cancelLogin();
            return;
        }
        final int joinType = requireArguments().getInt("stove_join_type");
        final String accountId = data.getStringExtra("account_id");
        final String accessToken = data.getStringExtra("access_token");
        final String email = data.getStringExtra("email");
        usePresenter(new LoginPresenter(getActivity()) {
            @Override
            protected void fail(int returnCode, String returnMessage) {
                if (returnCode == CODE_NOT_JOINED && activity instanceof StoveCoreFragment.onFragmentEventListener) {
                    Bundle userInfo = new Bundle();
                    userInfo.putString("email", email);
                    userInfo.putString("account_id", accountId);
                    Bundle join = new Bundle();
                    join.putInt("stove_join_type", joinType);
                    join.putString("stove_request_id", requestId);
                    join.putString("stove_member_id", accountId);
                    join.putString("stove_password", accessToken);
                    join.putBundle("stove_user_info", userInfo);
                    ((StoveCoreFragment.onFragmentEventListener) activity).onReceive(requestId, "com.palmple.action.TERMS_JOIN", join);
                } else {
                    super.fail(returnCode, returnMessage);
                }
            }
        }, true).requestLogin(getRequestId(), accountId, accessToken, joinType);
    }
}
