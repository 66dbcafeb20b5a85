package com.fenvozo.stovesdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The legacy layer's facade: the view open on screen (StoveActivity or a layer popup), which server events
 * reach through its listener, and the game's run-time permission requests (API 13).
 */
public class StoveSdk {
    private static final int API_PERMISSION = 13;

    private static StoveSdk instance;

    private StoveCoreInterface.StoveEventListener viewListener;

    public static synchronized StoveSdk getInstance() {
        if (instance == null) instance = new StoveSdk();
        return instance;
    }

    /** The open view's listener of server events; null when no view is open. */
    public void setViewListener(StoveCoreInterface.StoveEventListener listener) {
        viewListener = listener;
    }

    public StoveCoreInterface.StoveEventListener getViewListener() {
        return viewListener;
    }

    /**
     * True when every permission is granted; otherwise asks for the missing ones with requestCode, and the
     * answer comes to the activity's onRequestPermissionsResult.
     */
    public boolean checkPermission(Activity activity, int requestCode, List<String> appendPermissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : appendPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * Reports the answer to a permission request (0 "Success" when all were granted, -1 "Permission Denied"
     * otherwise) and closes the activity; a denial is first shown in a dialog unless disableDialog.
     */
    public void requestPermissionsResult(final Activity activity, boolean disableDialog, final String requestId, String[] permissions,
                                         int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (denied.isEmpty()) {
            StoveNotifier.notifyBaseModel(new BaseResult(API_PERMISSION, requestId, 0, "Success"));
            activity.finish();
            return;
        }
        if (disableDialog) {
            StoveNotifier.notifyBaseModel(new BaseResult(API_PERMISSION, requestId, -1, "Permission Denied"));
            activity.finish();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.stovesdk_permission_denied, TextUtils.join(", ", denied)))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StoveNotifier.notifyBaseModel(new BaseResult(API_PERMISSION, requestId, -1, "Permission Denied"));
                        activity.finish();
                    }
                })
                .show();
    }
}
