/*
 * Reports the outcome of a social post delete request to the user of a SocialPostFragment with a
 * toast and, on success, broadcasts the deleted post on the default EventBus. Both paths do
 * nothing once the fragment's view is no longer created.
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

class SocialPostDeleteCallback implements RequestCallback {
    final SocialPostFragment fragment;
    final PostReplyBundle post;

    SocialPostDeleteCallback(SocialPostFragment fragment,
                             PostReplyBundle post) {
        this.fragment = fragment;
        this.post = post;
    }

    @Override
    public void onFail(FailEntity result) {
        if (fragment.isViewCreated()) {
            // Failure code 100 shows the fixed post-already-deleted string; every other code shows
            // the server-supplied message unchanged.
            if (result.code == 100) {
                ToastUtils.showText(fragment.activity.getApplicationContext(),
                        fragment.activity.getResources().getString(R.string.social_post_has_delete));
            } else {
                ToastUtils.showText(fragment.activity.getApplicationContext(), result.message);
            }
        }
    }

    @Override
    public void onResult(ResultEntity result) {
        if (fragment.isViewCreated()) {
            ToastUtils.showText(fragment.activity.getApplicationContext(),
                    fragment.activity.getResources().getString(R.string.cmm_success));
            // The event carries the same PostReplyBundle this callback was built with, under code
            // 28704, so subscribers receive the post itself.
            EventBus.getDefault().post(new EventWrapper<PostReplyBundle>(28704,
                    post));
        }
    }
}
