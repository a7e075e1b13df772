/*
 * Shows layoutFlowTip2 at full opacity, then fades it to transparent over 4000 ms; the view stays
 * VISIBLE after the fade, with only its alpha at zero.
 */
package com.ixvivel.android.modules.playback.player_v2;

import android.view.View;

class LayoutFlowTipHider implements Runnable {

    final PlaybackVideoPlayerController playerController;


    LayoutFlowTipHider(PlaybackVideoPlayerController playerController) {
        this.playerController = playerController;
    }

    @Override
    public void run() {
        this.playerController.layoutFlowTip2.setVisibility(View.VISIBLE);
        // Resetting alpha first makes each run fade from full opacity, even if an earlier fade
        // stopped partway.
        this.playerController.layoutFlowTip2.setAlpha(1.0f);
        this.playerController.layoutFlowTip2.animate().alpha(0.0f).setDuration(4000).start();
    }
}
