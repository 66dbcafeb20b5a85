package com.fenvozo.stovesdkcore.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog the legacy screens show while a request runs. Called on the main thread.
 */
public class StoveProgress {
    private static ProgressDialog progressDialog;

    /** Shows the dialog over the activity, replacing one still shown; does nothing without an activity. */
    @SuppressWarnings("deprecation")
    public static void createProgressBar(Context context, boolean cancelable) {
        destroyProgressBar();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void destroyProgressBar() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // the activity has already gone
            }
            progressDialog = null;
        }
    }
}
