/*
 * Performs one heartbeat request as a LoadTask. onTask builds a HeartbeatEntity with the app
 * version and, when HeartbeatService.NEXT_PING is positive, that ping value. It posts the entity
 * to the heartbeat auth URL and returns the HeartbeatResult parsed from the response. Any
 * exception instead triggers loadFail with code 39001 and yields null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.HeartbeatEntity;
import com.fenvozo.stovesdkcore.models.HeartbeatResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.service.HeartbeatService;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

public class HeartbeatLoader extends LoadTask<HeartbeatResult> {
    private static final String TAG = "HeartbeatLoader";

    private Context mContext;

    public HeartbeatLoader(Context context, OnLoadListener<HeartbeatResult> listener) {
        super(listener);

        mContext = context;
    }

    private HeartbeatResult heartbeat() {
        StoveLogger.d(TAG, "heartbeat()");
        HeartbeatEntity params = new HeartbeatEntity();
        // A zero or negative NEXT_PING is not sent, so the entity's ping keeps its default of 0.
        if (HeartbeatService.NEXT_PING > 0) {
            params.setPing(HeartbeatService.NEXT_PING);
            StoveLogger.e(TAG, "@@@@@ SEND PING : " + HeartbeatService.NEXT_PING);
        }
        params.setGame_version(StoveUtils.getAppVersion(mContext));
        return (HeartbeatResult)
                new StoveUrlRequest().requestPost(
                        mContext,
                        StoveURL.STOVE_SERVER_API_AUTH_HEARTBEAT,
                        params,
                        HeartbeatResult.class);
    }

    @Override
    public HeartbeatResult onTask() {
        HeartbeatResult entity = null;
        try {
            entity = heartbeat();
        } catch (Exception e) {
            // An exception from building or posting the request reports code 39001 through
            // loadFail, and onTask returns null.
            loadFail(39001, "Network Error.");
            return entity;
        }

        return entity;
    }
}
