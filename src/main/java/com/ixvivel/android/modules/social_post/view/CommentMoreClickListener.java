/*
 * Turns a tap on the post's comment entry into onCommentSelected, passing a new PostReplyBundle
 * that holds only the current post.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;

import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;

class CommentMoreClickListener implements View.OnClickListener {

    final FirstLayerCommentView commentView;

    CommentMoreClickListener(FirstLayerCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        // Only the listener is checked; socialPost goes into the bundle as it is, even when it is
        // null.
        if (commentView.commentActionListener != null) {
            PostReplyBundle bundle = new PostReplyBundle();
            bundle.post = commentView.socialPost;
            commentView.commentActionListener.onCommentSelected(bundle);
        }
    }
}
