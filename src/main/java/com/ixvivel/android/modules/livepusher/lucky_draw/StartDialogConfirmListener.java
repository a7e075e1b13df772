package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

/**
 * Click handler that, like the submit listener, opens its dialog's gift choice.
 */
class StartDialogConfirmListener implements View.OnClickListener {
    final LDStartDialogV2 dialog;

    StartDialogConfirmListener(LDStartDialogV2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v1) {
        dialog.showGiftDialog();
    }
}
