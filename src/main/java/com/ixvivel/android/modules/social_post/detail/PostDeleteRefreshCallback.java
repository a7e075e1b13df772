/*
 * Handles a delete request's reply like PostDeleteCallback, then also reports the deletion to the
 * activity through notifyCommentDeleted. It identifies the item by the bundle's comment id, with
 * the reply id left null. On a result, the toast, EventBus post, optional finish and notification
 * run in that order. It does nothing when activity.isCreated() is false.
 */
package com.ixvivel.android.modules.social_post.detail;

import android.content.Context;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;

import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;

class PostDeleteRefreshCallback implements RequestCallback {
    final PostDetailActivity activity;
    final PostReplyBundle postEntity;
    final boolean finishOnSuccess;
    /**
     * Forwarded unchanged to notifyCommentDeleted; nothing else here reads it.
     */
    final int sourceType;

    PostDeleteRefreshCallback(PostDetailActivity activity, PostReplyBundle postEntity, boolean finishOnSuccess, int sourceType) {
        this.activity = activity;
        this.postEntity = postEntity;
        this.finishOnSuccess = finishOnSuccess;
        this.sourceType = sourceType;
    }

    @Override
    public void onFail(FailEntity entity) {
        if (!activity.isCreated()) {
            return;
        }
        // Code 100 is shown as R.string.social_post_has_delete; for any other code the server's
        // entity.message is used.
        if (entity.code == 100) {
            Context context =  activity.context.getApplicationContext();
            AppUtils.showToastResource(activity.context, R.string.social_post_has_delete, context);
        } else {
            ToastUtils.showToast(activity.context.getApplicationContext(), entity.message);
        }
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        // Any result reaching past this guard counts as success; resultEntity itself is never
        // inspected.
        if (!activity.isCreated()) {
            return;
        }
        ToastUtils.showToast(activity.context.getApplicationContext(), activity.context.getResources().getString(R.string.cmm_success));

        EventBus.getDefault().post(new EventWrapper<>(28704, postEntity));

        // Calling finish() does not end this method, so the notification below still happens while
        // the activity is closing.
        if (finishOnSuccess) {
            activity.finish();
        }

        // The comment-id slot is postEntity.comment.id and the reply-id slot is null. A null
        // comment throws a NullPointerException here, after the toast and event were already sent.
        activity.notifyCommentDeleted(sourceType, finishOnSuccess, postEntity, postEntity.comment.id, null);
    }
}
