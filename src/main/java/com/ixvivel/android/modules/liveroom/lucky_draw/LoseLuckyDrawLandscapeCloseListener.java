/*
 * Closes the landscape lose dialog on click through dismissAllowingStateLoss, which still works
 * after the hosting activity has saved its state.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class LoseLuckyDrawLandscapeCloseListener implements View.OnClickListener {
    private final LoseLuckyDrawLandcapeDialog loseLuckyDrawDialog;

    LoseLuckyDrawLandscapeCloseListener(LoseLuckyDrawLandcapeDialog loseLuckyDrawDialog) {
        this.loseLuckyDrawDialog = loseLuckyDrawDialog;
    }

    @Override
    public void onClick(View v) {
        loseLuckyDrawDialog.dismissAllowingStateLoss();
    }
}
