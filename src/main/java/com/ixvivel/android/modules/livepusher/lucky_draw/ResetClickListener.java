package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

/**
 * Forwards clicks to the static resetSelection for the bound dialog.
 */
class ResetClickListener implements View.OnClickListener {
    final LDStartDialogV2 dialog;

    ResetClickListener(LDStartDialogV2 ldStartDialogV2) {
        this.dialog = ldStartDialogV2;
    }

    @Override
    public void onClick(View view) {
        LDStartDialogV2.resetSelection(this.dialog);
    }
}
