/*
 * Handles the reply to a comment removal started from CommentDetailActivity. Failures become
 * toasts, with code 100 mapped to the social_comment_has_delete text. On a result the user gets a
 * success toast, the removed bundle is posted on the EventBus under code 28704, and the activity
 * closes if finishOnSuccess was set.
 */
package com.ixvivel.android.modules.social_post.detail;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;

import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;

class CommentRemoveCallback implements RequestCallback {
    final CommentDetailActivity activity;
    final PostReplyBundle target;
    final boolean finishOnSuccess;

    CommentRemoveCallback(CommentDetailActivity activity, PostReplyBundle target, boolean finishOnSuccess) {
        this.activity = activity;
        this.target = target;
        this.finishOnSuccess = finishOnSuccess;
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

        // Any result counts as done here, because isSuccess is not checked, unlike the action,
        // delete and report callbacks.
        ToastUtils.showToast(activity.context.getApplicationContext(), activity.context.getResources().getString(R.string.cmm_success));
        EventBus.getDefault().post(new EventWrapper<>(28704, target));

        // The event is posted before finishing, so it goes out even when the screen closes.
        if (finishOnSuccess) {
            activity.finish();
        }
    }
}
