/*
 * Click listener that keeps one start dialog and, on any click of its view, calls that dialog's
 * selectFollowedUserCondition.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

/**
 * Shows the followed-users condition of the held dialog.
 */
class StartDialogClickListener implements View.OnClickListener {
    final LDStartDialogV2 dialog;
    StartDialogClickListener(LDStartDialogV2 dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.selectFollowedUserCondition();
    }
}
