/*
 * On click, closes the join dialog through dismissAllowingStateLoss, so the call does not fail
 * after the activity's state is saved.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class JoinLuckyDrawDismissListener implements View.OnClickListener {
    private final JoinLuckyDrawDialog joinLuckyDrawDialog;

    JoinLuckyDrawDismissListener(JoinLuckyDrawDialog joinLuckyDrawDialog) {
        this.joinLuckyDrawDialog = joinLuckyDrawDialog;
    }

    @Override
    public void onClick(View v) {
        joinLuckyDrawDialog.dismissAllowingStateLoss();
    }
}
