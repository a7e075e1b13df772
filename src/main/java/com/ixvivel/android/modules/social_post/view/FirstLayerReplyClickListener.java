/*
 * A tap on a reply under a first-layer comment makes that reply the view's selected comment, even
 * when no action listener is set.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class FirstLayerReplyClickListener extends OnViewClickListener {

    final FirstLayerCommentView.FirstLayerReplyHolder parent;

    FirstLayerReplyClickListener(FirstLayerCommentView.FirstLayerReplyHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onViewClick(View v) {
        // 回复项-评论
        parent.commentView.selectedComment = parent.reply;
        if (parent.commentView.commentActionListener != null && parent.commentView.selectedComment != null) {
            // The reply is stamped with the post author's id before the listener receives it.
            parent.commentView.selectedComment.post_user_id = parent.commentView.socialPost.post_user_id;
            parent.commentView.commentActionListener.onPostClick(parent.commentView.selectedComment);
        }
    }
}
