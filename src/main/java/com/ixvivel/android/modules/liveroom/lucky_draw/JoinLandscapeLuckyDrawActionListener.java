package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

/**
 * Forwards the click to the landscape dialog's rules button and leaves dismissal to the dialog.
 */
class JoinLandscapeLuckyDrawActionListener implements View.OnClickListener {
    private final JoinLuckyDrawLandscapeDialog joinLuckyDrawDialog;

    JoinLandscapeLuckyDrawActionListener(JoinLuckyDrawLandscapeDialog joinLuckyDrawDialog) {
        this.joinLuckyDrawDialog = joinLuckyDrawDialog;
    }

    @Override
    public void onClick(View v) {
        joinLuckyDrawDialog.tvRule.performClick();
    }
}
