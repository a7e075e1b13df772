package com.ixvivel.android.modules.livepusher.vote;

import android.view.View;

class VoteStartClickListener implements View.OnClickListener {
    final VoteStartDialog dialog;

    VoteStartClickListener(VoteStartDialog voteStartDialog) {
        dialog = voteStartDialog;
    }

    /**
     * Hands the click to submitVote, with no checks of its own.
     */
    @Override
    public void onClick(View v) {
        VoteStartDialog.submitVote(dialog);
    }
}
