/*
 * Dismisses the landscape win dialog on click, allowing state loss, like LandscapeCloseListener,
 * so it also works after state is saved.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class LandscapeDismissListener implements View.OnClickListener {
    final WonLuckyDrawLandcapeDialog dialog;

    LandscapeDismissListener(WonLuckyDrawLandcapeDialog wonLuckyDrawLandcapeDialog) {
        this.dialog = wonLuckyDrawLandcapeDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismissAllowingStateLoss();
    }
}
