/*
 * Raises the share dialog's progress by 3 for each message tagged with its progressStep, until the
 * total would pass 99.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    private final ShareProgressDialog dialog;

    ProgressHandler(ShareProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == this.dialog.progressStep) {
            this.dialog.progress += 3;
            // Once the sum exceeds 99 it is not shown; the timers are cancelled instead.
            if (this.dialog.progress <= 99) {
                this.dialog.setProgress((float) this.dialog.progress);
            } else {
                this.dialog.cancelTimers();
            }
        }
        super.handleMessage(msg);
    }
}
