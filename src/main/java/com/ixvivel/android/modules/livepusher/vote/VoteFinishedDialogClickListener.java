/*
 * Closes the finished dialog by dismissing it, allowing state loss.
 */
package com.ixvivel.android.modules.livepusher.vote;

import android.view.View;

class VoteFinishedDialogClickListener implements View.OnClickListener {
    final VoteFinishedDialog dialog;

    VoteFinishedDialogClickListener(VoteFinishedDialog voteFinishedDialog) {
        dialog = voteFinishedDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
