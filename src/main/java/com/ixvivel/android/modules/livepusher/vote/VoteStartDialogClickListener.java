/*
 * Adds an option row to the start dialog on each click, through addOptionRow.
 */
package com.ixvivel.android.modules.livepusher.vote;

import android.view.View;

class VoteStartDialogClickListener implements View.OnClickListener {
    final VoteStartDialog dialog;

    VoteStartDialogClickListener(VoteStartDialog voteStartDialog) {
        dialog = voteStartDialog;
    }

    @Override
    public void onClick(View v) {
        VoteStartDialog.addOptionRow(dialog);
    }
}
