/*
 * Dismisses the win dialog on click, allowing state loss so dismissal does not fail after the
 * activity saved its state.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class WonDialogCloseListener implements View.OnClickListener {
    final WonLuckyDrawDialog dialog;

    WonDialogCloseListener(WonLuckyDrawDialog wonLuckyDrawDialog) {
        this.dialog = wonLuckyDrawDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismissAllowingStateLoss();
    }
}
