/*
 * Opens EditPostVoteActivity for a result with request code 1001, but only when the activity has
 * no voteParam yet. Once a vote exists, clicks here do nothing.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.content.Intent;
import android.view.View;

import app.common.util.view.OnViewClickListener;

import com.ixvivel.android.modules.social_post.editvote.EditPostVoteActivity;

class VoteClickListener extends OnViewClickListener{
    final EditPostActivity activity;
    VoteClickListener(EditPostActivity activity1){
        this.activity = activity1;
    }

    @Override
    public void onViewClick(View view) {
        if(null == activity.voteParam){
            Intent intent = new Intent(activity, EditPostVoteActivity.class);
            activity.startActivityForResult(intent, 1001);
        }
    }
}
