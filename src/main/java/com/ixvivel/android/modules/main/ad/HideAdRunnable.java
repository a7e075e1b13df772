/*
 * Posted task that ends the ad by calling notifyAdFinished on the delegate with true.
 */
package com.ixvivel.android.modules.main.ad;

class HideAdRunnable implements Runnable {
    final AdvertiseDelegate delegate;

    @Override
    public void run() {
        AdvertiseDelegate.notifyAdFinished(delegate, true);
    }

    HideAdRunnable(AdvertiseDelegate delegate) {
        this.delegate = delegate;
    }
}
