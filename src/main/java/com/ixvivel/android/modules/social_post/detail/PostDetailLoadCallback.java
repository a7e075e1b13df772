/*
 * Applies the post detail reply to PostDetailActivity by writing straight into its socialPost and
 * commentView fields. Replies that arrive after the activity is no longer alive are ignored.
 */
package com.ixvivel.android.modules.social_post.detail;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;

import app.util.CommonUtils;

class PostDetailLoadCallback implements RequestCallback {
    final PostDetailActivity activity;

    PostDetailLoadCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity fail) {
        if (!activity.isAlive()) return;
        // Code 100 shows the view's empty state rather than a toast.
        if (fail.code == 100) {
            if (activity.commentView != null) {
                activity.commentView.showEmpty();
            }
        } else {
            ToastUtils.showToast(activity.context.getApplicationContext(), fail.message);
        }
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        if (!activity.isAlive()) return;
        // socialPost is replaced even when parsing yields null, and after that refresh and load
        // more send no requests.
        activity.socialPost = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), SocialPostEntity.class);
        if (activity.socialPost != null && activity.commentView != null) {
            // The author id is copied into post_user_id before binding.
            activity.socialPost.post_user_id = activity.socialPost.user_id;
            activity.commentView.bindPost(activity.socialPost);
        }
    }
}
