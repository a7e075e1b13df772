/*
 * Handles the comment-detail response for CommentDetailActivity and writes directly into its
 * package-visible comment and commentView fields. A new instance is made for each request, from
 * loadComment and from onRefresh. The parsed comment becomes the activity's shared comment, which
 * its load-more, refresh and reply paths need.
 */
package com.ixvivel.android.modules.social_post.detail;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;

import app.util.CommonUtils;

class CommentFetchCallback implements RequestCallback {
    final CommentDetailActivity activity;

    CommentFetchCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity entity) {
        // Returns early when isCreated is false, so a late response touches no views.
        if (!activity.isCreated()) {
            return;
        }
        // 100: the comment has been deleted
        if (entity.code == 100) {
            if (activity.commentView != null) {
                activity.commentView.showEmpty();
            }
        } else {
            ToastUtils.showToast(activity.context.getApplicationContext(), entity.message);
        }
    }

    @Override
    public void onResult(ResultEntity entity) {
        if (!activity.isCreated()) {
            return;
        }

        // Overwritten on every success, including with null when the body does not parse; that
        // makes the dependent paths do nothing again.
        activity.comment = CommonUtils.fromJsonWithAppGson(entity.getBody(), CommentEntity.class);
        if (activity.comment != null && activity.commentView != null) {
            activity.commentView.bindComment(activity.comment);
        }
    }
}
