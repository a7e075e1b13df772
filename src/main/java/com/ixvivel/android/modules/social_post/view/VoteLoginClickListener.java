/*
 * Click handler that starts login through LoginActivity with a callback and submits the current
 * vote choice inside that callback. The options marked _select in the vote adapter are gathered by
 * option_id and sent to the host listener's onVoteSubmit, together with the post id and the vote's
 * post_vote_id.
 */
package com.ixvivel.android.modules.social_post.view;

import android.content.Context;
import android.view.View;

import com.pribevel.common.entity.EntityCallback;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.ixvivel.android.modules.social_post.entity.VoteDetailEntity;

import java.util.ArrayList;
import java.util.List;

class VoteLoginClickListener implements View.OnClickListener {
    final VoteListAdapter adapter;
    final HostSocialPostCommentView hostView;
    final SocialPostEntity post;
    final VoteDetailEntity vote;

    VoteLoginClickListener(HostSocialPostCommentView hostSocialPostCommentView, VoteListAdapter voteListAdapter, SocialPostEntity socialPostEntity, VoteDetailEntity voteDetailEntity) {
        this.hostView = hostSocialPostCommentView;
        this.adapter = voteListAdapter;
        this.post = socialPostEntity;
        this.vote = voteDetailEntity;
    }

    @Override
    public void onClick(View view) {
        Context context = this.hostView.getContext();
        // Submission happens only inside the callback passed to startLoginWithCallback, not in
        // onClick itself.
        LoginActivity.startLoginWithCallback(context, "", new EntityCallback() {
            @Override
            public void invoke() {
                VoteListAdapter voteListAdapter = VoteLoginClickListener.this.adapter;
                // A null adapter submits nothing. Otherwise the ids are collected in adapter
                // order, and if no option is selected an empty list is submitted.
                if (voteListAdapter != null) {
                    List<VoteDetailEntity.VoteOptionBean> data = voteListAdapter.getData();
                    ArrayList arrayList = new ArrayList();
                    for (VoteDetailEntity.VoteOptionBean voteOptionBean : data) {
                        if (voteOptionBean._select) {
                            arrayList.add(voteOptionBean.option_id);
                        }
                    }
                    VoteLoginClickListener.this.hostView.listener.onVoteSubmit(VoteLoginClickListener.this.post.id, VoteLoginClickListener.this.vote.post_vote_id, arrayList);
                }
            }
        });
    }
}
