/*
 * Closes the close dialog by dismissing it with state loss allowed.
 */
package com.ixvivel.android.modules.livepusher.vote;

import android.view.View;

class VoteCloseDialogClickListener implements View.OnClickListener {
    final VoteCloseDialog dialog;

    VoteCloseDialogClickListener(VoteCloseDialog voteCloseDialog) {
        dialog = voteCloseDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
