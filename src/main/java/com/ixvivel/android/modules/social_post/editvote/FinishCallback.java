/*
 * Closes the activity when the user confirms the dialog this listener is attached to.
 */
package com.ixvivel.android.modules.social_post.editvote;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class FinishCallback implements ConfirmDialog.ConfirmListener {
    final EditPostVoteActivity activity;

    FinishCallback(EditPostVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
