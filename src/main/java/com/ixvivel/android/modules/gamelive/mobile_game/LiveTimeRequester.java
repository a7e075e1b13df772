/*
 * Each item it consumes starts a new cumulative-time request, whose result HostLiveTimeListener
 * writes back into the given ScreenCaptureDelegate.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import com.ixvivel.android.protocols.LiveRoomProtocol;

import io.reactivex.functions.Consumer;

class LiveTimeRequester
implements Consumer {

    final ScreenCaptureDelegate screenCapture;

    LiveTimeRequester(ScreenCaptureDelegate screenCaptureDelegate) {
        screenCapture = screenCaptureDelegate;
    }

    @Override
    public void accept(Object o) throws Exception {
        // The item must be a Long, or the cast throws before any request is made.
        Long count = (Long) o;
        new LiveRoomProtocol().loadCumulativeTime(new HostLiveTimeListener(this));
    }
}
