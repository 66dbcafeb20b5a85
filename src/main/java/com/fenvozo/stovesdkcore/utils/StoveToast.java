package com.fenvozo.stovesdkcore.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenvozo.stovesdkcore.StoveConfig;

/**
 * Toasts for the game's developers, shown only while {@link StoveConfig#STOVE_FLAG_SHOW_LOG} is on.
 */
public class StoveToast {
    /** Shows "title (code) message" from any thread. */
    public static void showDevToast(final Context context, String title, int code, String message) {
        if (!StoveConfig.STOVE_FLAG_SHOW_LOG || context == null) return;
        final String text = title + " (" + code + ") " + message;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
