package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.loader.AdsPopupLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.PopupAds;
import com.fenvozo.stovesdkcore.models.PopupAdsListInfo;

import java.util.ArrayList;

/**
 * The ads popup launch UI (activity extras "adsOnly", "UIID"): fetches the ads list and shows each
 * ad's page in turn; nextUrl (the next button and back) skips to the next ad. After the last one,
 * or when the list cannot be fetched, it reports its own close ("Closed UI - n", or the failure
 * under n) and closes the activity.
 */
public class AdsPopupFragment extends StoveScreenFragment {

    private ArrayList<PopupAds> ads = new ArrayList<>();
    private int index = -1;

    @Override
    protected void onScreen() {
        button(R.id.stove_screen_close, getString(R.string.stove_screen_next), this::nextUrl);
        if (index >= 0) {
            showAd(index);
            return;
        }
        LoadManager.startLoad(new AdsPopupLoader(getActivity(), new LoadTask.OnLoadListener<PopupAdsListInfo>() {
            @Override
            public void onLoadSuccess(PopupAdsListInfo result) {
                if (result.getBanner_list() != null) {
                    ads = result.getBanner_list();
                }
                nextUrl();
            }

            @Override
            public void onLoadFail(int returnCode, String returnMessage) {
                close(returnCode, returnMessage);
            }
        }));
    }

    /** Shows the next ad, or after the last one reports the close and closes the activity. */
    public void nextUrl() {
        if (index + 1 < ads.size()) {
            showAd(++index);
        } else {
            close(0, "Closed UI - " + uiID());
        }
    }

    private void showAd(int i) {
        if (isAdded()) loadWeb(ads.get(i).getUrl());
    }

    private int uiID() {
        return getActivity() == null ? -1 : getActivity().getIntent().getIntExtra("UIID", -1);
    }

    private void close(int returnCode, String returnMessage) {
        if (getActivity() == null) return;
        StoveNotifier.notifyLaunchUI(new LaunchUIModel(getRequestId(), returnCode, returnMessage, uiID()));
        finish();
    }
}
