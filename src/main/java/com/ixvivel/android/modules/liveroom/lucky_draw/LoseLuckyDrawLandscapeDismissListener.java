/*
 * On click, dismisses the landscape lose dialog via dismissAllowingStateLoss, avoiding a failure
 * if the activity's state was already saved.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class LoseLuckyDrawLandscapeDismissListener implements View.OnClickListener {
    private final LoseLuckyDrawLandcapeDialog loseLuckyDrawDialog;

    LoseLuckyDrawLandscapeDismissListener(LoseLuckyDrawLandcapeDialog loseLuckyDrawDialog) {
        this.loseLuckyDrawDialog = loseLuckyDrawDialog;
    }

    @Override
    public void onClick(View v) {
        loseLuckyDrawDialog.dismissAllowingStateLoss();
    }
}
