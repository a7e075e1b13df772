package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

/**
 * Opens the lucky draw introduction of the bound dialog; keeps no other state.
 */
class PrimaryActionClickListener implements View.OnClickListener {
    final LDStartDialogV2 dialog;

    PrimaryActionClickListener(LDStartDialogV2 ldStartDialogV2) {
        this.dialog = ldStartDialogV2;
    }

    @Override
    public void onClick(View view) {
        this.dialog.showIntroDialog();
    }
}
