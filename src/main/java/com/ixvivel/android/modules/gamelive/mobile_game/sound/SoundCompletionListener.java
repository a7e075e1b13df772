/*
 * Releases the owning SoundPlayer once playback ends, which frees its MediaPlayer and makes isIdle
 * return true again.
 */
package com.ixvivel.android.modules.gamelive.mobile_game.sound;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {

    final SoundPlayer player;

    SoundCompletionListener(SoundPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.release();
    }
}
