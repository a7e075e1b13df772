package com.ixvivel.android.modules.video.record;

import com.ixvivel.android.modules.livepusher.CountDownAnimDelegate;

/**
 * Connects the countdown animation to the record screen, so recording starts only after the
 * countdown ends.
 */
class RecordCountDownListener implements CountDownAnimDelegate.CountdownListener {
    final MomentRecordActivity activity;

    RecordCountDownListener(MomentRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownStart() {
        this.activity.playCountDownSound();
    }

    @Override
    public void onCountdownEnd() {
        this.activity.releaseSoundPool();
        // This runs after releaseSoundPool, so the countdown sound is released before recording
        // begins.
        this.activity.startRecordAfterDelay(0L);
    }
}
