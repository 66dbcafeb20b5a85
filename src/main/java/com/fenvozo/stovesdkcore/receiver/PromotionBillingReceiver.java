package com.fenvozo.stovesdkcore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

/**
 * Registered while the SDK's screen is open for the Play Store's PURCHASES_UPDATED, sent when a purchase
 * is made outside the game (a promotion code redeemed in the store): tells the game, which then looks
 * its purchases up.
 */
public class PromotionBillingReceiver extends BroadcastReceiver {
    private static final String TAG = "PromotionBillingReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        StoveLogger.d(TAG, "onReceive " + intent.getAction());
        StoveNotifier.notifyResult("{\"return_code\":0,\"return_message\":\"Purchases Updated\",\"action\":\""
                + intent.getAction() + "\"}");
    }
}
