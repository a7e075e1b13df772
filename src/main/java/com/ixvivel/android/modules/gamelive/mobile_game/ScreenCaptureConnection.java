/*
 * On binding to GameLiveService, stores the service in the ScreenCaptureDelegate and calls
 * postHideTask. It then requests screen capture if the service is not pushing, or shows the live
 * layout if it is. Disconnection clears the reference. The binder must be a
 * GameLiveService.ServiceBinder, or the cast throws.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ScreenCaptureConnection implements ServiceConnection {
    final ScreenCaptureDelegate screenCapture;

    ScreenCaptureConnection(ScreenCaptureDelegate screenCapture) {
        this.screenCapture = screenCapture;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        GameLiveService.ServiceBinder binder = (GameLiveService.ServiceBinder) service;
        this.screenCapture.liveService = binder.getService();
        this.screenCapture.liveService.postHideTask();
        if (!this.screenCapture.liveService.isPushing()) {
            this.screenCapture.requestScreenCapture();
        } else {
            this.screenCapture.showLiveLayout();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.screenCapture.liveService = null;
    }
}
