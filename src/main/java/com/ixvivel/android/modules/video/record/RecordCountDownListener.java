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
        this.activity.prepareCountDown();
    }

    @Override
    public void onCountdownEnd() {
        this.activity.finishCountDown();
        // This runs after finishCountDown, so the countdown UI is torn down before recording
        // begins.
        this.activity.startRecord(0L);
    }
}
