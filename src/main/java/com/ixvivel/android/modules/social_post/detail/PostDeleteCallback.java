/*
 * Handles the reply to a delete request sent from PostDetailActivity. Failures are toasted the
 * same way as in the other callbacks of this package. A result shows a success toast and posts an
 * EventWrapper (id 28704, payload: the PostReplyBundle given at construction) on the default
 * EventBus. It then optionally finishes the activity. Nothing happens at all when
 * activity.isCreated() is false.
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

class PostDeleteCallback implements RequestCallback {
    final PostDetailActivity activity;
    final PostReplyBundle postEntity;
    /**
     * When true, handling a result also calls activity.finish() as its last step.
     */
    final boolean finishOnSuccess;

    PostDeleteCallback(PostDetailActivity activity, PostReplyBundle postEntity, boolean finishOnSuccess) {
        this.activity = activity;
        this.postEntity = postEntity;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public void onFail(FailEntity entity) {
        if (!activity.isCreated()) {
            return;
        }
        // Code 100 maps to R.string.social_post_has_delete; every other failure code shows the
        // server's entity.message.
        if (entity.code == 100) {
            Context context =  activity.context.getApplicationContext();
            AppUtils.showToastResource(activity.context, R.string.social_post_has_delete, context);
        } else {
            ToastUtils.showToast(activity.context.getApplicationContext(), entity.message);
        }
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        // Past this guard, resultEntity is never read, so every delivered result leads to the
        // toast, the event and the optional finish.
        if (!activity.isCreated()) {
            return;
        }
        ToastUtils.showToast(activity.context.getApplicationContext(), activity.context.getResources().getString(R.string.cmm_success));

        // Posted before finish(), so subscribers outside this activity get the bundle whether or
        // not the screen closes.
        EventBus.getDefault().post(new EventWrapper<>(28704, postEntity));

        if (finishOnSuccess) {
            activity.finish();
        }
    }
}
