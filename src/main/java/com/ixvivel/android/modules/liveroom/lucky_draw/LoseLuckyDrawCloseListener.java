/*
 * Closes the lose dialog on click using dismissAllowingStateLoss, so the close goes through even
 * after the activity has saved state.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class LoseLuckyDrawCloseListener implements View.OnClickListener {
    private final LoseLuckyDrawDialog loseLuckyDrawDialog;

    LoseLuckyDrawCloseListener(LoseLuckyDrawDialog loseLuckyDrawDialog) {
        this.loseLuckyDrawDialog = loseLuckyDrawDialog;
    }

    @Override
    public void onClick(View v) {
        loseLuckyDrawDialog.dismissAllowingStateLoss();
    }
}
