package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;

/**
 * Launch UI 7, the cross promotion of the maker's other games. It reports its own close
 * ("Closed UI - 7" under argument "request_id") and closes the activity.
 */
public class CrossPromotionFragment extends StoveScreenFragment {

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.stove_cross_promotion_title));
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), this::close);
    }

    public void close() {
        String requestId = getArguments() == null ? null : getArguments().getString("request_id");
        StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Closed UI - 7", 7));
        finish();
    }
}
