/*
 * Forwards a tap on the confirm control to the activity's getKeyHelper() call and does nothing
 * else.
 */
package com.ixvivel.android.modules.social_post.editvote;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final EditPostVoteActivity activity;

    ConfirmClickListener(EditPostVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getKeyHelper();
    }
}
