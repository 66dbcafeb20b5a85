package com.fenvozo.stovesdk.fragment.layer;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.fragment.BaseWebAppFragment;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.loader.AdsPopupLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.PopupAds;
import com.fenvozo.stovesdkcore.models.PopupAdsListInfo;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;

/**
 * The ads layer popup (ui_num 24) inside {@link PopupLayerMainFragment}: loads the ads list and
 * shows the ads one after another. The container's close button (shown once the first ad is ready,
 * {@link OnAdsUrlReadyListener}) goes to the next ad; the "not today" button also hides the ad shown
 * for today. After the last ad, or when the list cannot be had, the close is reported
 * ("Closed UI - n", or the failure's code and message) and the popup removed.
 */
@SuppressWarnings("deprecation")
public class AdsPopupLayerFragment extends BaseWebAppFragment {
    private static final String TAG = "AdsPopupLayerFragment";

    public interface OnAdsUrlReadyListener {
        void onAdsUrlReady();
    }

    private String requestId = "";
    private OnAdsUrlReadyListener mOnAdsUrlReadyListener;
    /** The ads still to show; null until the list has come. */
    private ArrayList<PopupAds> mAdsList;
    private PopupAds mShownAds;
    private boolean mClosed;

    public void setOnAdsUrlReadyListener(OnAdsUrlReadyListener l) {
        mOnAdsUrlReadyListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            requestId = getArguments().getString("palmple_requestid");
        }
        View view = inflater.inflate(R.layout.fragment_layer_popup, container, false);
        setWebView((WebView) view.findViewById(R.id.activity_popupnotice_webview));
        view.findViewById(R.id.adsPopupWebViewContainer).setVisibility(View.GONE);
        view.findViewById(R.id.ib_back).setVisibility(View.GONE);
        view.findViewById(R.id.ib_forward).setVisibility(View.GONE);
        view.findViewById(R.id.ib_refresh).setVisibility(View.GONE);
        view.findViewById(R.id.ib_home).setVisibility(View.GONE);
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShownAds != null) {
                    StoveShare.setPopupAdsTime(getActivity(), mShownAds.getEvent_no());
                }
                onBackKeyPressed();
            }
        });

        LoadManager.startLoad(new AdsPopupLoader(getActivity(), new LoadTask.OnLoadListener<PopupAdsListInfo>() {
            @Override
            public void onLoadSuccess(PopupAdsListInfo result) {
                if (result == null) {
                    close(39001, "Network Error");
                } else if (result.getReturn_code() != 0) {
                    close(result.getReturn_code(), result.getReturn_message());
                } else {
                    mAdsList = result.getBanner_list() != null ? result.getBanner_list() : new ArrayList<PopupAds>();
                    nextAds();
                }
            }

            @Override
            public void onLoadFail(int returnCode, String returnMessage) {
                StoveLogger.w(TAG, "ads list failed: " + returnCode + " " + returnMessage);
                close(39001, "Network Error");
            }
        }));
        return view;
    }

    /** The container's close button: the next ad (or the end). */
    public void onBackKeyPressed() {
        if (mAdsList != null) {
            nextAds();
        }
    }

    /** Shows the next ad with a URL, or closes when none is left. */
    private void nextAds() {
        if (mClosed || getActivity() == null) {
            return;
        }
        mShownAds = null;
        while (!mAdsList.isEmpty()) {
            PopupAds ads = mAdsList.remove(0);
            if (!StoveUtils.isNull(ads.getUrl())) {
                mShownAds = ads;
                break;
            }
        }
        if (mShownAds == null) {
            close(0, "Closed UI - " + mUIID);
            return;
        }
        mFirstUrl = null;
        loadUrl(mShownAds.getUrl());
        if (mOnAdsUrlReadyListener != null) {
            mOnAdsUrlReadyListener.onAdsUrlReady();
        }
    }

    /** Reports the result and removes the popup (this fragment, its container and the dimmed layer). */
    private void close(int returnCode, String returnMessage) {
        if (mClosed || getActivity() == null) {
            return;
        }
        mClosed = true;
        StoveToast.showDevToast(getActivity(), "LaunchUI", returnCode, "Closed UI - " + mUIID);
        StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, returnCode, returnMessage, mUIID));
        try {
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            fragmentManager.popBackStack();
            fragmentManager.beginTransaction().remove(this).commit();
            ViewGroup parent = (ViewGroup) getActivity().getWindow().getDecorView();
            parent.removeView(parent.findViewById(R.id.stove_content));
        } catch (Exception e) {
            StoveLogger.w(TAG, e.getMessage(), e);
        }
    }
}
