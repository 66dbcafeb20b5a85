package com.fenvozo.stovesdkcore.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONObject;

/**
 * Stand-in for a store's purchase screen (the store billing flows are not part of this build): no
 * store is reached. The purchase the host activity was started for (extras "palmple_requestid"
 * and "palmple_message", whose JSON may carry a "payload") is answered as not paid, -1 "Not paid"
 * with its payload, and the activity closes.
 */
abstract class UnpaidIabFragment extends Fragment {
    private static final String TAG = "UnpaidIabFragment";

    private boolean answered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answerUnpaid();
    }

    /**
     * Answers the purchase as not paid, once, and closes the host activity.
     */
    protected void answerUnpaid() {
        Activity activity = getActivity();
        if (!answered && activity != null) {
            answered = true;
            String requestId = activity.getIntent().getStringExtra("palmple_requestid");
            String payload = null;
            try {
                String message = activity.getIntent().getStringExtra("palmple_message");
                payload = message == null ? null : new JSONObject(message).optString("payload", null);
            } catch (Exception e) {
                StoveLogger.w(TAG, e.getMessage(), e);
            }
            StoveNotifier.notifyBaseModel(new PurchaseModel(requestId, -1, "Not paid", payload));
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
