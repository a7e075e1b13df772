package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

/**
 * Forwards the click to showLuckyPlayDialog and leaves dismissal to the dialog.
 */
class JoinLuckyDrawActionListener implements View.OnClickListener {
    private final JoinLuckyDrawDialog joinLuckyDrawDialog;

    JoinLuckyDrawActionListener(JoinLuckyDrawDialog joinLuckyDrawDialog) {
        this.joinLuckyDrawDialog = joinLuckyDrawDialog;
    }

    @Override
    public void onClick(View v) {
        joinLuckyDrawDialog.showLuckyPlayDialog();
    }
}
