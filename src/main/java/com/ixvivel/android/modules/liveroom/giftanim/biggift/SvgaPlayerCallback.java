/*
 * Ends the owning SvgaAnimPlayer's animation when the SVGA player reports that playback has
 * finished; repeat, pause and step events are ignored.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift;

import com.opensource.svgaplayer.SVGACallback;

class SvgaPlayerCallback implements SVGACallback {
    final SvgaAnimPlayer owner;

    SvgaPlayerCallback(SvgaAnimPlayer svgaAnimPlayer) {
        owner = svgaAnimPlayer;
    }

    @Override
    public void onFinished() {
        owner.finishAnim();
    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStep(int i, double v) {

    }
}
