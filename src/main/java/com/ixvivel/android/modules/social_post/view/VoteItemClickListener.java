/*
 * Handles a tap on a vote option. It either expands a folded option list or, on an open vote,
 * selects the tapped option and then refreshes the button text through updateVoteButton.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.android.modules.social_post.entity.VoteDetailEntity;

import java.util.List;

class VoteItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final VoteListAdapter adapter;
    final RelativeLayout contentLayout;
    final RelativeLayout foldLayout;
    final HostSocialPostCommentView hostView;
    final TextView toggleText;
    final VoteDetailEntity vote;

    VoteItemClickListener(HostSocialPostCommentView hostSocialPostCommentView, VoteDetailEntity voteDetailEntity, VoteListAdapter voteListAdapter, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, TextView textView) {
        this.hostView = hostSocialPostCommentView;
        this.vote = voteDetailEntity;
        this.adapter = voteListAdapter;
        this.contentLayout = relativeLayout;
        this.foldLayout = relativeLayout2;
        this.toggleText = textView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        VoteListAdapter voteListAdapter = this.adapter;
        // Expansion comes first: if the vote needs expanding and isExpandable is still false, the
        // tap only expands and selects nothing.
        if (this.vote.isNeedExpand() && !this.vote.isExpandable) {
            this.hostView.expandVoteOptions(voteListAdapter, this.vote, this.contentLayout, this.foldLayout);
        } else if (!this.vote.isUserVoted() && !this.vote.isExpire()) {
            List data = voteListAdapter.getData();
            // Positions at or past the data size are ignored.
            if (i < data.size()) {
                VoteDetailEntity.VoteOptionBean voteOptionBean = (VoteDetailEntity.VoteOptionBean) data.get(i);
                // A ratio of 0 routes to toggleVoteOption and any other ratio to chooseVoteOption;
                // the button text is refreshed after either one.
                if (this.vote.ratio == 0) {
                    this.hostView.toggleVoteOption(voteOptionBean.option_id, voteListAdapter, this.vote);
                } else {
                    this.hostView.chooseVoteOption(voteOptionBean.option_id, voteListAdapter, this.vote);
                }
                this.hostView.updateVoteButton(this.vote, this.toggleText);
            }
        }
    }
}
