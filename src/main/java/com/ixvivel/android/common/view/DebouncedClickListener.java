/*
 * Passes a click on to onDebouncedClick only if at least THRESHOLD ms have passed since the last
 * click that was passed on. Clicks that are dropped do not restart the wait.
 */
package com.ixvivel.android.common.view;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final long THRESHOLD = 1000L;
    private long lastClickTime = 0L;

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        long nextClickTime = lastClickTime;

        // Because lastClickTime starts at 0, the first click passes this check.
        if ((currentClickTime - nextClickTime) >= THRESHOLD) {
            lastClickTime = currentClickTime;

            onDebouncedClick(v);
        }
    }
}
