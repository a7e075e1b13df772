/*
 * Logs PREPARED and notifies the owning player of state 2 when the ijk player finishes preparing,
 * with 0 and 2 as the other arguments.
 */
package com.ixvivel.android.modules.main.player;

import app.log.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedListener implements IMediaPlayer.OnPreparedListener {
    final ShortVideoPlayer owner;

    @Override
    public final void onPrepared(IMediaPlayer player) {
        Logger.debug("PREPARED", new Object[0]);
        ShortVideoPlayer.notifyState(this.owner, 2, 0, 2);
    }

    PreparedListener(ShortVideoPlayer owner) {
        this.owner = owner;
    }
}
