/*
 * Forwards the end of an SVGA playback to the owning player's stopAndFinish; step, pause and
 * repeat callbacks do nothing.
 */
package com.ixvivel.android.modules.liveroom_game.gift_anim.big_gift;

import com.opensource.svgaplayer.SVGACallback;

class SvgaCallbackAdapter implements SVGACallback {

    final SvgaGiftAnimPlayer player;

    SvgaCallbackAdapter(SvgaGiftAnimPlayer player) {
        this.player = player;
    }

    @Override
    public void onStep(int index, double percentage) {

    }

    @Override
    public void onFinished() {
        player.stopAndFinish();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {

    }
}
