/*
 * Click handler that posts a fixed event id to the delegate and then asks it to show the vote
 * start dialog.
 */
package com.ixvivel.android.modules.livepusher.vote;

import android.view.View;

class VoteActionClickListener implements View.OnClickListener {
    final HostVoteDelegate delegate;

    VoteActionClickListener(HostVoteDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        this.delegate.postEventId(16455);
        this.delegate.showStartDialog();
    }
}
