/*
 * Connects the laggy-stream tip's buttons to the delegate: both answers stop the resolution
 * helper, and confirming also stops playback.
 */
package com.ixvivel.android.modules.liveroom.video;

import com.ixvivel.android.modules.liveroom.video.resolution.LaggyTipHelper;

class PlayerControlsAdapter implements LaggyTipHelper.LaggyTipListener {

    final VideoShowDelegate delegate;

    PlayerControlsAdapter(VideoShowDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onConfirm() {
        delegate.resolutionHelper.stop();
        delegate.stopPlayback();
    }

    @Override
    public void onCancel() {
        delegate.resolutionHelper.stop();
    }
}
