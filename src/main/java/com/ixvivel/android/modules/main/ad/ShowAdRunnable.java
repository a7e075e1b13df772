/*
 * Posted task that calls notifyAdFinished on the delegate with false, unlike the hide task and the
 * playback listeners, which pass true.
 */
package com.ixvivel.android.modules.main.ad;

class ShowAdRunnable implements Runnable {
    final AdvertiseDelegate delegate;

    @Override
    public void run() {
        AdvertiseDelegate.notifyAdFinished(this.delegate, false);
    }

    ShowAdRunnable(AdvertiseDelegate delegate) {
        this.delegate = delegate;
    }
}
