/*
 * Forwards speed-tester events to the speed-test dialog. Start and progress snapshots refresh its
 * display, and the final snapshot also triggers the finished handling and stores the measured
 * speed on the dialog. Null snapshots are ignored at every stage.
 */
package com.ixvivel.android.modules.gamelive.golive;

import app.net.probe.SpeedTester;

class SpeedTestListener implements SpeedTester.SpeedListener {

    private final SpeedTestDialog dialog;

    SpeedTestListener(SpeedTestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinish(SpeedTester.SpeedSnapshot finalSnapshot) {
        if (finalSnapshot != null) {
            SpeedTestDialog.updateSpeed(dialog, finalSnapshot);
            SpeedTestDialog.onTestFinished(dialog, finalSnapshot.speed);
            dialog.speed = finalSnapshot.speed;
        }
    }

    @Override
    public void onStart(SpeedTester.SpeedSnapshot snapshot) {
        if (snapshot != null) {
            SpeedTestDialog.updateSpeed(dialog, snapshot);
        }
    }

    @Override
    public void onProgress(SpeedTester.SpeedSnapshot snapshot) {
        if (snapshot != null) {
            SpeedTestDialog.updateSpeed(dialog, snapshot);
        }
    }
}
