/*
 * Seek-complete listener that does nothing, shared through one INSTANCE because it holds no state.
 */
package com.ixvivel.android.modules.main.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class NoOpSeekListener implements IMediaPlayer.OnSeekCompleteListener {
    public static final NoOpSeekListener INSTANCE = new NoOpSeekListener();

    @Override
    public final void onSeekComplete(IMediaPlayer player) {
    }
}
