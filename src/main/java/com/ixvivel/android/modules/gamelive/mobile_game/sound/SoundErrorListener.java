/*
 * Releases the owning SoundPlayer on a MediaPlayer error, which clears busy so later sounds can
 * play.
 */
package com.ixvivel.android.modules.gamelive.mobile_game.sound;

import android.media.MediaPlayer;

class SoundErrorListener implements MediaPlayer.OnErrorListener {

    final SoundPlayer player;

    SoundErrorListener(SoundPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.release();
        // Returning true marks the error as handled, so the completion listener is not called.
        return true;
    }

}
