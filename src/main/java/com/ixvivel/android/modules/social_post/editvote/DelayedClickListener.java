/*
 * Sends vote submission to the activity through a ClickThrottleListener, which gets the duration
 * passed in and decides when onThrottledClick runs.
 */
package com.ixvivel.android.modules.social_post.editvote;

import android.view.View;

import com.ixvivel.android.common.base.event.ClickThrottleListener;

class DelayedClickListener extends ClickThrottleListener {
    final EditPostVoteActivity activity;

    DelayedClickListener(EditPostVoteActivity activity, long duration) {
        super(duration);
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.submitVote();
    }
}
