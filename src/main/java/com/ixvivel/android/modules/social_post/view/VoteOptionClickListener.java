/*
 * Applies a tap on a vote option. Taps are ignored once the user has voted or the vote has
 * expired. Otherwise the tapped option's id goes to toggleVoteOption when ratio is 0 and to
 * selectVoteOption for any other ratio, and then the submit button is refreshed.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.android.modules.social_post.entity.VoteDetailEntity;

import java.util.List;

class VoteOptionClickListener implements BaseQuickAdapter.OnItemClickListener {

    final FirstLayerCommentView commentView;
    final VoteDetailEntity voteDetail;
    final VoteListAdapter adapter;
    final TextView textView;

    VoteOptionClickListener(
            FirstLayerCommentView commentView,
            VoteDetailEntity voteDetail,
            VoteListAdapter adapter,
            TextView textView) {
        this.commentView = commentView;
        this.voteDetail = voteDetail;
        this.adapter = adapter;
        this.textView = textView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (voteDetail.isUserVoted() || voteDetail.isExpire()) {
            return;
        }

        // Options are read from the stored VoteListAdapter, not from the adapter argument. A
        // position past the end of its data is ignored, and the button is not refreshed.
        List<VoteDetailEntity.VoteOptionBean> votes = this.adapter.getData();
        if (position < votes.size()) {
            VoteDetailEntity.VoteOptionBean voteOptionBean = votes.get(position);
            if (voteDetail.ratio == 0) {
                commentView.toggleVoteOption(voteOptionBean.option_id, this.adapter, voteDetail);
            } else {
                commentView.selectVoteOption(voteOptionBean.option_id, this.adapter, voteDetail);
            }
            // The button is updated only after an option was applied, so it reflects the new
            // selection.
            commentView.updateVoteButton(voteDetail, textView);
        }
    }
}
