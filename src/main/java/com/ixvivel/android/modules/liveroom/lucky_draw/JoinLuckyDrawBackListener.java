/*
 * Back tap handler for the join dialog: it only calls dismissAllowingStateLoss, which closes the
 * dialog even after state has been saved.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class JoinLuckyDrawBackListener implements View.OnClickListener {
    private final JoinLuckyDrawDialog joinLuckyDrawDialog;

    JoinLuckyDrawBackListener(JoinLuckyDrawDialog joinLuckyDrawDialog) {
        this.joinLuckyDrawDialog = joinLuckyDrawDialog;
    }

    @Override
    public void onClick(View v) {
        joinLuckyDrawDialog.dismissAllowingStateLoss();
    }
}
