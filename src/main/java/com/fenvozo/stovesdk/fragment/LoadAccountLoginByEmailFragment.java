package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;

/**
 * Launch UI 30: the e-mail login of the account to connect the guest (or its character, by load
 * type) to, logging in as LoadAccountLoginFragment does. It reports its own close: back gives
 * "Closed UI - 30" and closes the activity.
 */
public class LoadAccountLoginByEmailFragment extends LoginFragment {

    private LoadAccountFragment.LoadType loadType = LoadAccountFragment.LoadType.CONNECT;

    public void setLoadType(LoadAccountFragment.LoadType loadType) {
        this.loadType = loadType;
    }

    @Override
    protected void onScreen() {
        super.onScreen();
        setTitle(getString(loadType == LoadAccountFragment.LoadType.CONNECT_CHARACTER
                ? R.string.stove_connect_character_title : R.string.stove_connect_title));
    }

    @Override
    public void onBackPressed() {
        StoveNotifier.notifyLaunchUI(new LaunchUIModel(getRequestId(), 0, "Closed UI - 30", 30));
        finish();
    }
}
