package com.fenvozo.stovesdkcore.utils;

import android.content.Context;
import android.content.Intent;

import com.fenvozo.stovesdkcore.service.HeartbeatService;

/**
 * Starts and stops the {@link HeartbeatService} while a member is logged in.
 */
public class StoveServiceUtil {
    private static final String TAG = "StoveServiceUtil";
    private static final StoveServiceUtil instance = new StoveServiceUtil();

    public static StoveServiceUtil getInstance() {
        return instance;
    }

    /**
     * Starts the heartbeat (or restarts its timing); startNow pings at once instead of after one
     * interval. canRestoreBilling is not used: the purchase restore that goes with the heartbeat needs
     * the billing code, which is not in the tree.
     */
    public void enableHeartbeatService(Context context, boolean startNow, boolean canRestoreBilling) {
        Intent intent = new Intent(context, HeartbeatService.class);
        intent.putExtra(HeartbeatService.EXTRA_START_NOW, startNow);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // the app is in the background, where services may not start; the next screen starts it
            StoveLogger.w(TAG, e.getMessage(), e);
        }
    }

    public void disableHeartbeatService(Context context) {
        context.stopService(new Intent(context, HeartbeatService.class));
    }
}
