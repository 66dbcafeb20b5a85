/*
 * Turns the signed-in member's push setting on or off with a PUT. The URL template is filled with
 * the member number and the flag is appended as text. The request body is a newly constructed
 * SetPushEntity, and failures go to loadFail with code 39001 and a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.SetPushEntity;
import com.fenvozo.stovesdkcore.models.SetPushResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class SetPushLoader extends LoadTask<SetPushResult> {
    private static final String TAG = "SetPushLoader";

    private boolean isActive;

    public SetPushLoader(Context context, boolean isActive, OnLoadListener<SetPushResult> onLoadListener) {
        super(context, onLoadListener, StoveURL.STOVE_SERVER_URL_MEMBER_SET_PUSHSTATE);

        this.context = context;
        this.isActive = isActive;
    }

    @Override
    public SetPushResult onTask() {
        try {
            return setPushInfo();
        } catch (Exception e) {
            loadFail(39001, "Network Error.", e.getMessage());
            return null;
        }
    }

    private SetPushResult setPushInfo() {
        StoveLogger.d(TAG, "setPushInfo()");

        StoveUrlRequest request = new StoveUrlRequest();

        String url = String.format(StoveURL.STOVE_SERVER_URL_MEMBER_SET_PUSHSTATE, Stove.getMemberNo());
        // The boolean is appended as it stands, so the URL ends in "true" or "false"; the
        // formatted template must end where that value belongs.
        url += isActive;

        return request.requestPut(context, url, new SetPushEntity(), SetPushResult.class, true);
    }
}
