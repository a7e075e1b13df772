/*
 * Click handler for MsgVideoSettingActivity's read-point toggle. It logs the checked state of
 * readPointToggle and picks its call from that same state, so the log line shows which branch ran.
 */
package com.ixvivel.android.modules.message_box;

import android.view.View;

import app.log.Logger;

class ReadPointToggleListener implements View.OnClickListener {
    final MsgVideoSettingActivity activity;

    ReadPointToggleListener(MsgVideoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.info(new StringBuilder("read point click:").append(this.activity.readPointToggle.isChecked()).toString());
        // Checked calls openReadPoint. Unchecked closes both the read point and push.
        if (this.activity.readPointToggle.isChecked()) {
            MsgVideoSettingActivity.openReadPoint(this.activity);
        } else {
            this.activity.closeReadPointAndPush();
        }
    }
}
