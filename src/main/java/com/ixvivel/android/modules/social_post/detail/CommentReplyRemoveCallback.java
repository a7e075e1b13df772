/*
 * Handles the reply to removing an item from CommentDetailActivity, doing nothing once that
 * activity is no longer alive. Failures become toasts, with code 100 giving the
 * social_comment_has_delete text. A result shows a success toast, posts target on the EventBus
 * under code 28704, closes the activity if finishOnSuccess is set, and then calls postDeleteEvent
 * with index and the reply id of target.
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

class CommentReplyRemoveCallback implements RequestCallback {
    final CommentDetailActivity activity;
    final PostReplyBundle target;
    final boolean finishOnSuccess;
    /**
     * Position passed unchanged to postDeleteEvent and used nowhere else.
     */
    final int index;

    CommentReplyRemoveCallback(CommentDetailActivity activity, PostReplyBundle target, boolean finishOnSuccess, int index) {
        this.activity = activity;
        this.target = target;
        this.finishOnSuccess = finishOnSuccess;
        this.index = index;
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

        ToastUtils.showToast(activity.context.getApplicationContext(), activity.context.getResources().getString(R.string.cmm_success));
        EventBus.getDefault().post(new EventWrapper<>(28704, target));

        // finish only asks the activity to close, so the postDeleteEvent call below still runs on
        // it.
        if (finishOnSuccess) {
            activity.finish();
        }
        // target.reply must be non-null here, since its id is read without a check. The comment id
        // slot gets null.
        activity.postDeleteEvent(index, finishOnSuccess, target, null, target.reply.id);
    }
}
