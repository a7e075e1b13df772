/*
 * Passes the selected gift to the start dialog only when both are set, then dismisses the gift
 * dialog whether or not a gift was handed on.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

class LDGiftConfirmListener implements View.OnClickListener {

    final LDGiftDialog dialog;

    LDGiftConfirmListener(LDGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.selectedGift != null && dialog.startDialog != null) {
            dialog.startDialog.onGiftSelected(dialog.selectedGift);
        }
        dialog.dismissAllowingStateLoss();
    }
}
