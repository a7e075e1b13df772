/*
 * Supplies an SVGA player callback whose four hooks all do nothing, for callers that must pass one
 * but ignore playback events.
 */
package com.ixvivel.android.modules.me.myvideo.view;

import com.opensource.svgaplayer.SVGACallback;

public final class EmptySvgaCallback implements SVGACallback {
    EmptySvgaCallback() {}

    @Override
    public void onStep(int frame, double percentage) {}

    @Override
    public void onPause() {}

    @Override
    public void onRepeat() {}

    @Override
    public void onFinished() {}
}
