/*
 * Watches the device's physical rotation and, once it settles, reports whether the device is in
 * landscape or portrait to a callback. start stores the callback and enables a sensor listener.
 * That listener snaps each reading to the nearest multiple of 90 degrees and, on a change, posts a
 * delayed check to a main-looper handler. stop clears the callback and disables the listener.
 */
package com.ixvivel.android.modules.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.OrientationEventListener;

import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;

public class OrientationHelper {
    private OrientationListener orientationListener;
    private OrientationCallback callback;
    /**
     * Runs on the main looper, so the callback is always invoked on the UI thread; a message that
     * arrives after stop finds callback null and does nothing.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_CHECK_AUTO_ORIENTATION && callback != null) {
                if (isLandscape()) {
                    callback.onLandscape();
                } else {
                    callback.onPortrait();
                }
            }
            return true;
        }
    });

    public void stop() {
        callback = null;
        // Disables the listener only if it can detect orientation, which matches the only case in
        // which start enables it.
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.disable();
        }
    }

    public boolean isAutoRotateEnabled() {
        return ScreenUtils.isAutoRotateOn(AppInitHelper.getContext());
    }

    public boolean isLandscape() {
        // Reads false before start, and false after stop as well unless the last snapped rotation
        // was 90 or 270.
        return orientationListener != null && orientationListener.isLandscape();
    }

    public void start(Context context, OrientationCallback callback) {
        this.callback = callback;
        this.orientationListener = new OrientationListener(context);
        if (this.orientationListener.canDetectOrientation()) {
            this.orientationListener.enable();
        }
    }

    private class OrientationListener extends OrientationEventListener {
        private int lastRotation;

        OrientationListener(Context context) {
            super(context);
        }

        boolean isLandscape() {
            return lastRotation == 90 || lastRotation == 270;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Ignores readings of -1, any reading while the auto-rotate setting is off, and any
            // reading after stop has cleared the callback.
            if (orientation == -1 || !isAutoRotateEnabled() || callback == null) {
                return;
            }

            // Rounds to the nearest quarter turn: 100 gives (145/90)*90 = 90, 350 gives
            // (395/90)*90 = 360, which % 360 makes 0, and 44 gives 0.
            int rotation = (orientation + 45) / 90 * 90 % 360;
            if (lastRotation != rotation) {
                lastRotation = rotation;

                // Removing the pending check before posting a new one means the callback fires
                // only after the snapped rotation has stayed unchanged for 500 ms.
                handler.removeMessages(MSG_CHECK_AUTO_ORIENTATION);
                handler.sendEmptyMessageDelayed(MSG_CHECK_AUTO_ORIENTATION, 500L);
            }
        }
    }

    public interface OrientationCallback {

        void onPortrait();

        void onLandscape();
    }

    private static final int MSG_CHECK_AUTO_ORIENTATION = 10011;
}
