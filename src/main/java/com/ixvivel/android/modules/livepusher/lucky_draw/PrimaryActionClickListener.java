package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

/**
 * Forwards clicks to the dialog's static runPrimaryAction and keeps no other state.
 */
class PrimaryActionClickListener implements View.OnClickListener {
    final LDStartDialogV2 dialog;

    PrimaryActionClickListener(LDStartDialogV2 ldStartDialogV2) {
        this.dialog = ldStartDialogV2;
    }

    @Override
    public void onClick(View view) {
        LDStartDialogV2.runPrimaryAction(this.dialog);
    }
}
