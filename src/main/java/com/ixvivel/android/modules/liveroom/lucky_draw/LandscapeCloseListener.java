/*
 * Closes the landscape win dialog on click, allowing state loss so dismissal still works after the
 * activity has saved its state.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class LandscapeCloseListener implements View.OnClickListener {
    final WonLuckyDrawLandcapeDialog dialog;

    LandscapeCloseListener(WonLuckyDrawLandcapeDialog wonLuckyDrawLandcapeDialog) {
        this.dialog = wonLuckyDrawLandcapeDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismissAllowingStateLoss();
    }
}
