package com.ixvivel.android.modules.liveroom.gift.multiguest;

import com.opensource.svgaplayer.SVGACallback;

/**
 * onFinished() hands off to SvgaGiftView.finishPlayback for the owning view. The other callbacks do
 * nothing.
 */
public final class SvgaCallbackAdapter implements SVGACallback {
    final SvgaGiftView owner;

    SvgaCallbackAdapter(SvgaGiftView svgaGiftView) {
        this.owner = svgaGiftView;
    }

    @Override
    public void onFinished() {
        owner.finishPlayback();
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int i, double v) {
    }

    @Override
    public void onPause() {
    }
}
