package com.fenvozo.stovesdkcore.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on one click and drops the clicks that follow it within
 * MIN_CLICK_INTERVAL_MS, so a double tap does not act twice.
 */
public abstract class StoveSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL_MS = 600;

    private long lastClickTime = -MIN_CLICK_INTERVAL_MS;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }
}
