package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

/**
 * Forwards any click to LDStartDialogV2.onConfirm for the held dialog.
 */
class StartDialogClickListener implements View.OnClickListener {
    final LDStartDialogV2 dialog;
    StartDialogClickListener(LDStartDialogV2 dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        LDStartDialogV2.onConfirm(dialog);
    }
}
