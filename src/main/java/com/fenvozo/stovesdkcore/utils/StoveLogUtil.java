/*
 * Packs an error's type, optional UI number and message into a JSON parameter object and adds it
 * as a log event to the shared Log instance; the two public overloads differ only in whether
 * ui_num is present.
 */
package com.fenvozo.stovesdkcore.utils;

import android.content.Context;

import com.fenvozo.log.Log;
import com.fenvozo.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the legacy layer's network errors as log events (com.fenvozo.log), named "network_error".
 */
public class StoveLogUtil {
    private static final String TAG = "StoveLogUtil";

    /** type says where the error came from (4 = launch UI, 1000 = auth restriction notice, …). */
    public static void sendNetworkError(Context context, int type, String message) {
        send(context, type, null, message);
    }

    public static void sendNetworkError(Context context, int type, int uiNum, String message) {
        send(context, type, uiNum, message);
    }

    private static void send(Context context, int type, Integer uiNum, String message) {
        // Without a context there is no application context for the log, so the error is dropped
        // without a trace.
        if (context == null) return;
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("type", type);
            if (uiNum != null) parameters.put("ui_num", uiNum);
            parameters.put("message", message);
        } catch (JSONException e) {
            StoveLogger.w(TAG, e.getMessage(), e);
        }
        // The type is also passed as text in the event's third argument, so type 4 gives "4".
        Log.INSTANCE.add(context.getApplicationContext(),
                new LogEvent("network_error", "stove", String.valueOf(type), null, parameters, null, false), null);
    }
}
