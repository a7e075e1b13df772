/*
 * Handles the reply to deleting a post reply: it toasts the outcome and tells the rest of the app
 * which reply was affected. Failures follow the same code-100 versus server-message split as the
 * other profile callbacks. Any result, without checking isSuccess(), shows the success toast and
 * posts an EventBus event with id 28704 that carries the stored PostReplyBundle.
 */
package com.ixvivel.android.modules.profile;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;

import org.greenrobot.eventbus.EventBus;

class SocialPostReplyDeleteCallback implements RequestCallback {

    final SocialPostFragment fragment;

    /**
     * The reply this request acted on; it is handed on unchanged as the event payload.
     */
    final PostReplyBundle post;

    SocialPostReplyDeleteCallback(SocialPostFragment fragment, PostReplyBundle post) {
        this.fragment = fragment;
        this.post = post;
    }

    @Override
    public void onFail(FailEntity fe) {
        if (!fragment.isViewCreated()) {
            return;
        }
        if (fe.code == 100){
            ToastUtils.showToast(fragment.activity.getApplicationContext(), fragment.activity.getResources().getString(R.string.social_post_has_delete));
        }else {
            ToastUtils.showToast(fragment.activity.getApplicationContext(), fe.message);
        }
    }

    @Override
    public void onResult(ResultEntity result) {
        if (!fragment.isViewCreated()) {
            return;
        }
        ToastUtils.showToast(fragment.activity.getApplicationContext(), fragment.activity.getResources().getString(R.string.cmm_success));
        // The event goes to the default EventBus, so only subscribers registered there that handle
        // id 28704 receive this bundle.
        EventBus.getDefault().post(new EventWrapper<PostReplyBundle>(28704, post));
    }
}
