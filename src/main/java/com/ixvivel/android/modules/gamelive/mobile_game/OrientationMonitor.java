/*
 * Checks the default display's rotation every two seconds on a Timer thread. When the rotation
 * changes, it posts the new angle through the handler of the listener's GameLivePusher host. That
 * angle then reaches FloatWindowManager. Only one timer runs at a time: calling start again only
 * swaps the listener, and stop cancels the timer so the next start creates a new one. The tick
 * casts the listener to RotationAdapter, so start expects that type.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import java.util.Timer;
import java.util.TimerTask;

public class OrientationMonitor {

    private RotationListener listener;
    private Timer timer = null;
    /**
     * Starts at 0, so the first tick posts an angle only when the display is not at its natural
     * rotation.
     */
    private int lastRotation = 0;

    public interface RotationListener {
    }

    /**
     * Maps the rotation to degrees in the opposite direction: ROTATION_90 gives 270 and
     * ROTATION_270 gives 90. 180 stays 180. ROTATION_0, a missing context or window manager, or
     * any exception gives 0.
     */
    private int currentRotation() {
        int res = 0;
        try {
            Context c = AppInitHelper.getContext();
            if (c == null)
                return 0;
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null)
                return 0;
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    res = 270;
                    break;
                case Surface.ROTATION_180:
                    res = 180;
                    break;
                case Surface.ROTATION_270:
                    res = 90;
                    break;
            }
        } catch (Exception e) {
        }
        return res;
    }

    public void start(RotationListener listener) {
        this.listener = listener;
        if (timer == null) {
            timer = new Timer();
            // The first check runs after 2000 ms, then every 2000 ms on the timer's own thread.
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   int currentRotation = currentRotation();
                                   if (lastRotation != currentRotation) {
                                       lastRotation = currentRotation;
                                       if (OrientationMonitor.this.listener != null) {
                                           RotationListener rotationListener = OrientationMonitor.this.listener;
                                           // Copied into a local so the posted lambda captures
                                           // this tick's value rather than a later one.
                                           int rotation = lastRotation;
                                           ((RotationAdapter) rotationListener).host.handler.post(() -> RotationAdapter.applyRotation(rotation));
                                       }
                                   }
                               }
                           },
                    2000,
                    2000);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
