/*
 * Sets the live room window's background to the bitmap ActivityTracker captures of the previous
 * screen, skipping a null or recycled bitmap. Any exception is printed and swallowed, leaving the
 * current background in place.
 */
package com.ixvivel.android.modules.liveroom;

import com.ixvivel.android.common.helper.ActivityTracker;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.util.CommonUtils;

class WindowBackgroundRunnable implements Runnable {
    final LiveRoomActivity activity;

    WindowBackgroundRunnable(LiveRoomActivity liveRoomActivity) {
        this.activity = liveRoomActivity;
    }

    @Override
    public void run() {
        try {
            Bitmap capturePreviousScreen = ActivityTracker.capturePreviousScreen();
            if (capturePreviousScreen != null) {
                // Drawing a recycled bitmap throws, so such a capture is ignored.
                if (!capturePreviousScreen.isRecycled()) {
                    this.activity.getWindow().setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), capturePreviousScreen));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
