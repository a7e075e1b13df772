/*
 * Runnable that sets the live-room activity's window background to a bitmap of the previous
 * screen, so that screen shows behind this one.
 */
package com.ixvivel.android.modules.liveroom_game;

import com.ixvivel.android.common.helper.ActivityTracker;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.util.CommonUtils;

class BackgroundLoader implements Runnable {
    final GameLiveRoomActivity activity;

    BackgroundLoader(GameLiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Bitmap bmp = ActivityTracker.capturePreviousScreen();
            // A null or recycled bitmap leaves the background as it is; any exception is printed
            // and swallowed.
            if (bmp != null && !bmp.isRecycled()) {
                activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bmp));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
