/*
 * Dismisses the win dialog on click, allowing state loss, with the same effect as
 * WonDialogCloseListener.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class WonDialogDismissListener implements View.OnClickListener {
    final WonLuckyDrawDialog dialog;

    WonDialogDismissListener(WonLuckyDrawDialog wonLuckyDrawDialog) {
        this.dialog = wonLuckyDrawDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismissAllowingStateLoss();
    }
}
