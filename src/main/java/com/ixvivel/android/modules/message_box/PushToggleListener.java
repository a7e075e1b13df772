/*
 * Click handler for MsgVideoSettingActivity's push toggle: it logs the toggle's checked state,
 * then calls openPushOnly when checked and getKeyHelper when not.
 */
package com.ixvivel.android.modules.message_box;

import android.view.View;

import app.log.Logger;

class PushToggleListener implements View.OnClickListener {
    final MsgVideoSettingActivity activity;

    PushToggleListener(MsgVideoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.info(new StringBuilder("push click:").append(this.activity.pushToggle.isChecked()).toString());
        if (this.activity.pushToggle.isChecked()) {
            this.activity.openPushOnly();
        } else {
            this.activity.getKeyHelper();
        }
    }
}
