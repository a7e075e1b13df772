/*
 * Empty SVGACallback. All four callbacks do nothing, so it fits where an SVGA player needs a
 * callback but no event is handled.
 */
package com.ixvivel.android.modules.video.momentv2.view;

import com.opensource.svgaplayer.SVGACallback;

public final class SvgaCallbackAdapter implements SVGACallback {

    SvgaCallbackAdapter() {}

    @Override
    public void onFinished() {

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
