package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

/**
 * Selects the any-chat draw type of the bound dialog.
 */
class ResetClickListener implements View.OnClickListener {
    final LDStartDialogV2 dialog;

    ResetClickListener(LDStartDialogV2 ldStartDialogV2) {
        this.dialog = ldStartDialogV2;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectAnyChatType();
    }
}
