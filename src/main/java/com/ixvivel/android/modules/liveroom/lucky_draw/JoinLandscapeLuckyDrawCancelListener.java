/*
 * Closes the landscape join dialog when clicked, using dismissAllowingStateLoss so the dismissal
 * is not rejected after the hosting activity has saved its state.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class JoinLandscapeLuckyDrawCancelListener implements View.OnClickListener {
    private final JoinLuckyDrawLandscapeDialog joinLuckyDrawDialog;

    JoinLandscapeLuckyDrawCancelListener(JoinLuckyDrawLandscapeDialog joinLuckyDrawDialog) {
        this.joinLuckyDrawDialog = joinLuckyDrawDialog;
    }

    @Override
    public void onClick(View v) {
        joinLuckyDrawDialog.dismissAllowingStateLoss();
    }
}
