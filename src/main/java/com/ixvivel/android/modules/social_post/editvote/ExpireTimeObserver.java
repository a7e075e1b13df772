/*
 * Passes each expiry value posted by the view model, cast to Long, to the activity so it can show
 * the new date.
 */
package com.ixvivel.android.modules.social_post.editvote;

import androidx.lifecycle.Observer;

class ExpireTimeObserver implements Observer {
    final EditPostVoteActivity activity;

    ExpireTimeObserver(EditPostVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        Long time = (Long) o;
        activity.updateDate(time);
    }
}
