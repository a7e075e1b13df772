/*
 * Applies a pending seek in one jump when the countdown ends, using the seekActive and seekOffset
 * fields it shares with PlaybackVideoPlayerController; onTick does nothing, so only the finish has
 * an effect.
 */
package com.ixvivel.android.modules.playback.player_v2;

import android.os.CountDownTimer;

class ControlCountdownTimer extends CountDownTimer {

    final PlaybackVideoPlayerController playerController;

    ControlCountdownTimer(PlaybackVideoPlayerController playerController, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.playerController = playerController;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.playerController.seekActive = false;
        if (this.playerController.seekOffset != 0) {
            // seekOffset is in seconds and is scaled to milliseconds, so an offset of -10 at
            // position 60000 seeks to 50000.
            long position = ((VideoPlayer) this.playerController.playerControl).getCurrentPosition() + (((long) this.playerController.seekOffset) * 1000);
            ((VideoPlayer) this.playerController.playerControl).seekTo(position);
            this.playerController.updateControl();
            // A completed or failed player will not move on after the seek by itself, so it is
            // resumed and the progress timer restarted.
            if (((VideoPlayer) this.playerController.playerControl).isCompleted() || ((VideoPlayer) this.playerController.playerControl).isError()) {
                ((VideoPlayer) this.playerController.playerControl).resume();
                this.playerController.startProgressTimer();
            }
            this.playerController.enableSeekButtons();
        }
    }
}
