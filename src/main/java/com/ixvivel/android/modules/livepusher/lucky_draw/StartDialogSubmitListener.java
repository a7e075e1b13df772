package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

/**
 * Click handler that opens the gift choice of the dialog it was built with.
 */
class StartDialogSubmitListener implements View.OnClickListener {
    final LDStartDialogV2 dialog;

    StartDialogSubmitListener(LDStartDialogV2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showGiftDialog();
    }
}
