/*
 * Opens EditPostVoteActivity for a result with request code 1001 and passes the current voteParam
 * as the VOTE_PARAMS extra. The vote screen then loads that extra into its view model in onCreate.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.content.Intent;
import android.view.View;

import app.common.util.view.OnViewClickListener;

import com.ixvivel.android.modules.social_post.editvote.EditPostVoteActivity;

class VoteEditClickListener extends OnViewClickListener{
    final EditPostActivity activity;
    VoteEditClickListener(EditPostActivity activity1){
        this.activity = activity1;
    }

    @Override
    public void onViewClick(View view) {
        Intent intent = new Intent(activity, EditPostVoteActivity.class);
        intent.putExtra("VOTE_PARAMS", activity.voteParam);
        activity.startActivityForResult(intent, 1001);
    }
}
