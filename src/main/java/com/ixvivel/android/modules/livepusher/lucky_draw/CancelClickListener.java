/*
 * Click handler that, on any click, tells the bound lucky draw dialog to select its all-users
 * condition.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final LDStartDialogV2 dialog;

    CancelClickListener(LDStartDialogV2 ldStartDialogV2) {
        this.dialog = ldStartDialogV2;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectAllUserCondition();
    }
}
