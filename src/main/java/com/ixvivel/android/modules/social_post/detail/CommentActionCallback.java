/*
 * Turns the reply to a comment action started from CommentDetailActivity into a toast. Both
 * methods return at once when the activity is no longer alive, so a late reply never touches a
 * closed screen. A failure with code 100 shows the social_comment_has_delete text, and any other
 * failure shows the server's message.
 */
package com.ixvivel.android.modules.social_post.detail;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

import app.util.common.AppUtils;

class CommentActionCallback implements RequestCallback {
    final CommentDetailActivity activity;

    CommentActionCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        if (!activity.isAlive()) return;
        if (failEntity.code == 100) {
            AppUtils.showToastResource(activity.context, R.string.social_comment_has_delete, activity.context.getApplicationContext());
        } else {
            ToastUtils.showToast(activity.context.getApplicationContext(), failEntity.message);
        }
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        if (!activity.isAlive()) return;
        // A result that is not a success is ignored, with no toast.
        if (resultEntity.isSuccess()) {
            AppUtils.showToastResource(activity.context, R.string.cmm_success, activity.context.getApplicationContext());
        }
    }
}
