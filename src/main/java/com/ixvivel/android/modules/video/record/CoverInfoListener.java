/*
 * Player info listener that, under the fragment's playerLock, stores each event's extra value as
 * coverIndex and applies rotation-change events to the texture view.
 */
package com.ixvivel.android.modules.video.record;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class CoverInfoListener implements IMediaPlayer.OnInfoListener {
    final MomentEditCoverFragment fragment;

    CoverInfoListener(MomentEditCoverFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra, Object obj) {
        synchronized (this.fragment.playerLock) {
            this.fragment.coverIndex = extra;
            // 10001: video rotation changed, extra holds the rotation
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                this.fragment.textureView.setVideoRotation(extra);
            }
        }
        // Every info event is reported as handled.
        return true;
    }
}
