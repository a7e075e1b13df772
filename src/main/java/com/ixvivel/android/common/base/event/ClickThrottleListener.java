/*
 * Passes a click to onThrottledClick only if more than intervalMillis has passed since the last
 * accepted click of any instance, because lastClickTime is static and shared.
 */
package com.ixvivel.android.common.base.event;

import android.view.View;

import com.pribevel.network.protocol.GuestInfoManager;

public abstract class ClickThrottleListener implements View.OnClickListener {
    private static long lastClickTime;
    private long intervalMillis = 500L;

    public abstract void onThrottledClick(View view);

    public ClickThrottleListener(long intervalMillis2) {
        this.intervalMillis = intervalMillis2;
    }

    @Override
    public void onClick(View view) {
        long currentTime = GuestInfoManager.getCloudTime();
        // The gap must be strictly greater: with interval 500 and a last accepted click at 1000, a
        // click at 1500 is dropped and one at 1501 passes.
        if (currentTime - lastClickTime > this.intervalMillis) {
            lastClickTime = currentTime;
            onThrottledClick(view);
        }
    }
}
