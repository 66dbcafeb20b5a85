/*
 * Fetches an event-popup description from a URL and either opens a popup layer or reports a
 * LaunchUI result to the caller. load wraps the stored context, requestId and params in a
 * StoveEventPopupLoader whose anonymous listener decides the outcome, then hands the loader to
 * LoadManager. A return code of 0 opens PopupLayerMainFragment with a bundle of request id, event
 * URL and optional popup UI info. A code of -1 is reported as success without a popup. Any other
 * code, a null result or a load failure is reported as a network error through a developer toast
 * and StoveNotifier.
 */
package com.fenvozo.stovesdkcore.stoveevent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fenvozo.stovesdk.fragment.layer.PopupLayerMainFragment;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.StoveEventPopupLoader;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.PopupEventData;
import com.fenvozo.stovesdkcore.models.PopupUIControl;
import com.fenvozo.stovesdkcore.models.PopupUIInfo;
import com.fenvozo.stovesdkcore.utils.StoveLogUtil;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import org.json.JSONObject;

public class StoveEventPopup {
    public static final String TAG = "StoveEventPopup";

    /**
     * Kept in a field so the success listener can ask the loader for its extra info after the load
     * ends.
     */
    private StoveEventPopupLoader stoveEventPopupLoader = null;

    private Context context;
    private String requestId;
    private JSONObject params;

    public StoveEventPopup(Context context, String requestId, JSONObject params) {
        this.context = context;
        this.requestId = requestId;
        this.params = params;
    }

    /**
     * The listener reads the loader back through the field, so it sees whichever loader the most
     * recent call to load stored.
     */
    public void load(String url) {
        stoveEventPopupLoader = new StoveEventPopupLoader(context, url, new LoadTask.OnLoadListener<PopupEventData>() {
            @Override
            public void onLoadSuccess(final PopupEventData result) {
                if(result != null) {
                    StoveLogger.d(TAG, "[StoveEventPopupLoader], returnCode : " + result.getReturn_code());
                    StoveLogger.d(TAG, "[StoveEventPopupLoader], result.getReturn_url() : " + result.getReturn_url());
                }

                // Code 0 is the only case that opens a popup; the event URL and request id always
                // go into the bundle.
                if(result != null && result.getReturn_code() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("palmple_requestid", requestId);

                    bundle.putString("eventUrl", result.getReturn_url());

                    PopupUIControl controlObject = result.getControl();
                    // Popup UI info is added only when both the control object and its UI element
                    // are present, so the fragment may receive a bundle without "popupUI".
                    if(controlObject != null) {
                        PopupUIInfo element = controlObject.getUi();

                        if(element != null) {
                            bundle.putParcelable("popupUI", element);
                        }
                    }

                    // The context is cast here, so this path throws ClassCastException when load
                    // was given a non-Activity context.
                    PopupLayerMainFragment.newInstance((Activity)context, requestId, params, bundle);

                } else if(result != null && result.getReturn_code() == -1) {
                    // A code of -1 is reported to the caller as code 0 with "Success", and no
                    // popup is opened.
                    String returnMessage = "Success";

                    StoveToast.showDevToast(context, "LaunchUI", 0, returnMessage);
                    StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, returnMessage, 1));
                } else {
                    int returnCode;
                    if(result != null) {
                        returnCode = result.getReturn_code();
                    } else {
                        // A null result is reported with 39001, the same code used when the load
                        // itself fails.
                        returnCode = 39001;
                    }

                    // When the loader has extra info, the toast shows it inline while the notifier
                    // gets it as a separate argument; for example, extra info "abc" gives the
                    // toast "Network Error(abc)" and the notifier the message "Network Error" plus
                    // "abc".
                    String extraInfo = stoveEventPopupLoader.getExtraInfo();
                    if (StoveUtils.isNull(extraInfo))
                    {
                        String returnMessage = "Network Error";

                        StoveToast.showDevToast(context, "LaunchUI", returnCode, returnMessage);
                        StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, returnCode, returnMessage, 1));
                    }
                    else
                    {
                        String returnMessage = "Network Error(" + extraInfo + ")";

                        StoveToast.showDevToast(context, "LaunchUI", returnCode, returnMessage);
                        StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, returnCode, "Network Error", 1, extraInfo));
                    }

                    // Only code 39001, from a null result or from the server itself, is also sent
                    // as a network-error log with "Response Invalid Data".
                    if (returnCode == 39001)
                    {
                        StoveLogUtil.sendNetworkError(context, 4, 1, "Response Invalid Data");
                    }
                }
            }

            @Override
            public void onLoadFail(int returnCode, String returnMessage) {
                // The loader's own code and message reach only this log; the caller always
                // receives 39001 and "Network Error".
                StoveLogger.w(TAG, "[StoveEventPopupLoader], onLoadFail(), returnCode : " + returnCode + ", returnMessage : " + returnMessage);

                String returnMessage1 = "Network Error";

                StoveToast.showDevToast(context, "LaunchUI", 39001, returnMessage1);
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39001, returnMessage1, 1));
            }
        });

        LoadManager.startLoad(stoveEventPopupLoader);
    }
}
