/*
 * Confirm-dialog listener that finishes the edit activity when the user confirms.
 */
package com.ixvivel.android.modules.social_post.edit;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class FinishDialogCallback implements ConfirmDialog.ConfirmListener {
    final EditPostActivity activity;
    FinishDialogCallback(EditPostActivity activity){
        this.activity = activity;
    }
    @Override
    public void onConfirm() {
        activity.finish();
    }
}
