/*
 * Reports screen rotation in degrees. The static getDisplayRotation maps the default display's
 * Surface rotation to degrees. Each instance enables a sensor OrientationEventListener when it is
 * built, if the sensor can detect orientation. Whenever the device tilt enters a new 90-degree
 * bucket, the listener reads the display rotation again and passes it to the callback.
 * stopListening disables the sensor; until it is called, callbacks keep coming.
 */
package com.ixvivel.android.modules.live_record.media;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationTracker {

    private Context context;
    private OrientationCallback callback;
    private OrientationListener listener;
    /**
     * Holds the last sensor bucket (0, 90, 180 or 270), not the display rotation that was
     * reported.
     */
    private int lastOrientation = 0;

    public static interface OrientationCallback {

        void onRotationChanged(int rotation);
    }

    public OrientationTracker(Context context, OrientationCallback callback) {
        this.context = context;
        this.callback = callback;
        listener = new OrientationListener(this.context);
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }
    
    public void stopListening() {
        if (listener != null && listener.canDetectOrientation()) {
            listener.disable();
        }
    }

    public static int getDisplayRotation(Context context) {
        if (context == null) {
            return 0;
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return 0;
            } else {
                Display display = wm.getDefaultDisplay();
                int rotation = display.getRotation();

                // The mapping flips the quarter turns: ROTATION_90 gives 270 and ROTATION_270
                // gives 90. A null context or window manager gives 0.
                switch (rotation) {
                    case Surface.ROTATION_90:
                        return 270;
                    case Surface.ROTATION_180:
                        return 180;
                    case Surface.ROTATION_270:
                        return 90;
                    default:
                        return 0;
                }
            }
        }
    }

    private class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }
            // Rounds to the nearest quarter turn. For example, 44 gives 89/90*90 = 0, 46 gives
            // 91/90*90 = 90, and 350 gives 360, which the modulo turns into 0.
            orientation = (orientation + 45) / 90 * 90;
            int rotation = orientation % 360;
            if (rotation != lastOrientation) {
                lastOrientation = rotation;
                // The callback receives the display rotation rather than the sensor bucket, so two
                // bucket changes can report the same value.
                rotation = getDisplayRotation(context);
                if (rotation != -1 && callback != null) {
                    callback.onRotationChanged(rotation);
                }
            }
        }
    }

}
