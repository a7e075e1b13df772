/*
 * Click handler that moves the dialog it was built with to its first step by calling showStepOne.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

class StartDialogStartListener implements View.OnClickListener {
    final LDStartDialogV2 dialog;

    StartDialogStartListener(LDStartDialogV2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showStepOne();
    }
}
