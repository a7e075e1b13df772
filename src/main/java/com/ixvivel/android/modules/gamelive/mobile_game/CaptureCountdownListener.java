/*
 * Bridges the countdown animation to the capture screen: nothing happens when the countdown
 * starts, and when it ends the live layout is shown and event 53252 is posted, which
 * GameLivingActivity handles by scheduling its start dialog.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import com.ixvivel.android.modules.livepusher.CountDownAnimDelegate;

class CaptureCountdownListener
implements CountDownAnimDelegate.CountdownListener {

    final ScreenCaptureDelegate screenCapture;

    CaptureCountdownListener(ScreenCaptureDelegate screenCaptureDelegate) {
        screenCapture = screenCaptureDelegate;
    }

    @Override
    public void onCountdownStart() {}

    @Override
    public void onCountdownEnd() {
        screenCapture.showLiveLayout();
        screenCapture.postEventId(53252);
    }
}
