/*
 * Submits a vote by collecting the option_id of every option whose _select flag is set, in adapter
 * order, and passing the list with the post id and post_vote_id to onVoteSubmit.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;

import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.ixvivel.android.modules.social_post.entity.VoteDetailEntity;

import java.util.ArrayList;
import java.util.List;

class VoteSubmitClickListener implements View.OnClickListener {

    final FirstLayerCommentView commentView;
    final VoteListAdapter adapter;
    final SocialPostEntity post;
    final VoteDetailEntity voteDetail;

    VoteSubmitClickListener(
            FirstLayerCommentView commentView,
            VoteListAdapter adapter, SocialPostEntity post,
            VoteDetailEntity voteDetail) {
        this.commentView = commentView;
        this.adapter = adapter;
        this.post = post;
        this.voteDetail = voteDetail;
    }

    @Override
    public void onClick(View v) {
        if (adapter != null) {
            List<VoteDetailEntity.VoteOptionBean> data = adapter.getData();
            List<String> ids = new ArrayList<>();
            // For example, options A, B and C with A and C selected give the ids [A, C]. With
            // nothing selected, an empty list is still submitted.
            for (VoteDetailEntity.VoteOptionBean bean : data) {
                if (bean._select) {
                    ids.add(bean.option_id);
                }
            }

            commentView.commentActionListener.onVoteSubmit(post.id, voteDetail.post_vote_id, ids);
        }
    }
}
