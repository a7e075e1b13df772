/*
 * Turns ijk player errors into state -1 carrying the extra code. Errors where either code is -38
 * or Integer.MIN_VALUE are dropped, and returning true marks every error as handled.
 */
package com.ixvivel.android.modules.main.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class ErrorListener implements IMediaPlayer.OnErrorListener {
    final ShortVideoPlayer owner;

    @Override
    public final boolean onError(IMediaPlayer player, int what, int extra) {
        if (what != -38 && what != Integer.MIN_VALUE && extra != -38 && extra != Integer.MIN_VALUE) {
            ShortVideoPlayer.setStateAndNotify(this.owner, -1, extra);
        }

        return true;
    }

    ErrorListener(ShortVideoPlayer owner) {
        this.owner = owner;
    }
}
