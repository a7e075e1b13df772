package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

/**
 * Selects the gift draw type of the bound dialog.
 */
class ReloadClickListener implements View.OnClickListener {
    final LDStartDialogV2 dialog;

    ReloadClickListener(LDStartDialogV2 ldStartDialogV2) {
        this.dialog = ldStartDialogV2;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectGiftType();
    }
}
