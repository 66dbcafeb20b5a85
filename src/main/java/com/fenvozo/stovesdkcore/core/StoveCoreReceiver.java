package com.fenvozo.stovesdkcore.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

/**
 * Base of the legacy layer's receiver: the subclass routes each action to its screen; this part
 * points the layer at its servers (StoveURL) before the screen runs, and logs the action.
 */
public class StoveCoreReceiver extends BroadcastReceiver {
    private static final String TAG = "StoveCoreReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        StoveURL.init(context);
        StoveLogger.d(TAG, "onReceive " + (intent == null ? null : intent.getAction()));
    }
}
