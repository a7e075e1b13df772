/*
 * Handles a tap on a post row by storing that post as the host's current post and passing it to
 * the listener's onPostClick.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class PostItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final HostSocialPostCommentView hostView;

    PostItemClickListener(HostSocialPostCommentView hostSocialPostCommentView) {
        this.hostView = hostSocialPostCommentView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        this.hostView.post = this.hostView.postAdapter.getItem(i);
        if (this.hostView.listener != null && this.hostView.post != null) {
            HostSocialPostCommentView hostSocialPostCommentView = this.hostView;
            // post_user_id is filled from user_id before the post is handed on; the post is stored
            // on the host even when no listener is set.
            hostSocialPostCommentView.post.post_user_id = hostSocialPostCommentView.post.user_id;
            this.hostView.listener.onPostClick(this.hostView.post);
        }
    }
}
