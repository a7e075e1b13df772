package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

/**
 * Forwards clicks to the static reloadNameList for the bound dialog.
 */
class ReloadClickListener implements View.OnClickListener {
    final LDStartDialogV2 dialog;

    ReloadClickListener(LDStartDialogV2 ldStartDialogV2) {
        this.dialog = ldStartDialogV2;
    }

    @Override
    public void onClick(View view) {
        LDStartDialogV2.reloadNameList(this.dialog);
    }
}
