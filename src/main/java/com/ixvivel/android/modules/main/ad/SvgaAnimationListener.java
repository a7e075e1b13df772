/*
 * Receives SVGA playback callbacks and ends the ad when the animation finishes, by calling
 * notifyAdFinished with true. Step, repeat and pause events are ignored.
 */
package com.ixvivel.android.modules.main.ad;

import com.opensource.svgaplayer.SVGACallback;

class SvgaAnimationListener implements SVGACallback {
    final AdvertiseDelegate delegate;

    @Override
    public void onStep(int frame, double percentage) {
    }

    @Override
    public void onFinished() {
        AdvertiseDelegate.notifyAdFinished(this.delegate, true);
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onPause() {
    }

    SvgaAnimationListener(AdvertiseDelegate delegate) {
        this.delegate = delegate;
    }
}
