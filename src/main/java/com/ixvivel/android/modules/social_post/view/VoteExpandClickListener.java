/*
 * Click handler that expands a vote's option list by calling the host's expandVoteOptions with the
 * adapter, the vote and the two layouts captured at construction.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixvivel.android.modules.social_post.entity.VoteDetailEntity;

class VoteExpandClickListener implements View.OnClickListener {
    final VoteListAdapter adapter;
    final RelativeLayout contentLayout;
    final RelativeLayout foldLayout;
    final HostSocialPostCommentView hostView;
    final VoteDetailEntity vote;

    /**
     * The parameter order differs from VoteItemClickListener: here the adapter comes before the
     * vote, and the first layout becomes contentLayout and the second foldLayout.
     */
    VoteExpandClickListener(HostSocialPostCommentView hostSocialPostCommentView, VoteListAdapter voteListAdapter, VoteDetailEntity voteDetailEntity, RelativeLayout relativeLayout, RelativeLayout relativeLayout2) {
        this.hostView = hostSocialPostCommentView;
        this.adapter = voteListAdapter;
        this.vote = voteDetailEntity;
        this.contentLayout = relativeLayout;
        this.foldLayout = relativeLayout2;
    }

    @Override
    public void onClick(View view) {
        this.hostView.expandVoteOptions(this.adapter, this.vote, this.contentLayout, this.foldLayout);
    }
}
