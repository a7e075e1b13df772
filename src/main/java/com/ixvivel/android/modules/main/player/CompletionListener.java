/*
 * Reports the end of playback by notifying the owning player of state 7, with 0 and 2 as the
 * remaining arguments.
 */
package com.ixvivel.android.modules.main.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class CompletionListener implements IMediaPlayer.OnCompletionListener {
    final ShortVideoPlayer owner;

    @Override
    public final void onCompletion(IMediaPlayer player) {
        ShortVideoPlayer.notifyState(this.owner, 7, 0, 2);
    }

    CompletionListener(ShortVideoPlayer owner) {
        this.owner = owner;
    }
}
