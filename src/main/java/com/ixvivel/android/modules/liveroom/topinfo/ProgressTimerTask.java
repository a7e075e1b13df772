/*
 * On each timer run, sends the dialog's handler an empty message tagged with progressStep, which
 * moves the progress update onto that handler's thread.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    private final ShareProgressDialog dialog;

    ProgressTimerTask(ShareProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.handler.sendEmptyMessage(this.dialog.progressStep);
    }
}
