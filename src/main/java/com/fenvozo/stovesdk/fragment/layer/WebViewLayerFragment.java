package com.fenvozo.stovesdk.fragment.layer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.fragment.BaseWebAppFragment;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

/**
 * The web page layer popup (ui_num 3 and 6) inside {@link PopupLayerMainFragment}. The page is the
 * "url" of the bundle given to PopupLayerMainFragment.newInstance (the container's arguments; this
 * fragment gets none of its own). The container's close button ends it through
 * {@link #onBackKeyPressed(String)}.
 */
@SuppressWarnings("deprecation")
public class WebViewLayerFragment extends BaseWebAppFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        setWebView(webView);

        Fragment main = getFragmentManager().findFragmentById(R.id.stove_content);
        Bundle args = main != null ? main.getArguments() : null;
        String url = args != null ? args.getString("url") : null;
        if (!StoveUtils.isNull(url)) {
            loadUrl(url);
        }
        return webView;
    }

    /** Reports the close of this launch UI; the container then removes the popup. */
    public void onBackKeyPressed(String requestId) {
        StoveToast.showDevToast(getActivity(), "LaunchUI", 0, "Closed UI - " + mUIID);
        StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Closed UI - " + mUIID, mUIID));
    }
}
