/*
 * Handles a tap on a row of the comment list by storing the tapped comment on the shared
 * FirstLayerCommentView, copying the post owner's id onto it and passing it to the view's
 * onPostClick.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class CommentItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final FirstLayerCommentView commentView;

    CommentItemClickListener(FirstLayerCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 评论
        commentView.selectedComment = commentView.commentAdapter.getItem(position);
        if (commentView.commentActionListener != null && commentView.selectedComment != null
                && commentView.socialPost != null) {
            commentView.selectedComment.post_user_id = commentView.socialPost.post_user_id;
            commentView.commentActionListener.onPostClick(commentView.selectedComment);
        }
    }
}
