/*
 * Handles a tap on a host comment row by storing the holder's post on the host view, copying its
 * user_id into post_user_id and passing it to onPostClick.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class HostPostItemClickListener extends OnViewClickListener {

    final HostSocialPostCommentView.HostCommentHolder parent;

    HostPostItemClickListener(HostSocialPostCommentView.HostCommentHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onViewClick(View v) {
        // 回复项-评论
        parent.hostView.post = parent.post;
        // The host view's post is replaced before this check, even when no listener is set. It is
        // the same object as parent.post, so the next line changes the holder's post as well.
        if (parent.hostView.listener != null && parent.hostView.post != null) {
            parent.hostView.post.post_user_id = parent.post.user_id;
            parent.hostView.listener.onPostClick(parent.hostView.post);
        }
    }
}
