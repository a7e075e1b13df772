/*
 * Forwards each buffering progress percent from the ijk player to ShortVideoPlayer.setTargetState
 * for the owning player.
 */
package com.ixvivel.android.modules.main.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    final ShortVideoPlayer owner;

    @Override
    public final void onBufferingUpdate(IMediaPlayer player, int percent) {
        ShortVideoPlayer.setTargetState(this.owner, percent);
    }

    BufferingListener(ShortVideoPlayer owner) {
        this.owner = owner;
    }
}
