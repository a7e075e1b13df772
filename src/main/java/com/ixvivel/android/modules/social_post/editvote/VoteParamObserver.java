/*
 * Passes each vote parameter object posted by the view model to the activity, which applies it to
 * the editing screen.
 */
package com.ixvivel.android.modules.social_post.editvote;

import androidx.lifecycle.Observer;

import com.ixvivel.android.modules.social_post.entity.VoteParam;

class VoteParamObserver implements Observer {
    final EditPostVoteActivity activity;

    VoteParamObserver(EditPostVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        VoteParam param = (VoteParam) o;
        activity.applyVoteParam(param);
    }
}
