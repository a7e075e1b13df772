package com.ixvivel.android.modules.social_post.view;

import androidx.core.widget.MySwipeRefreshLayout;

class CommentRefreshListener2 implements MySwipeRefreshLayout.h_2 {

    final FirstLayerCommentView commentView;

    CommentRefreshListener2(FirstLayerCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void a() {
        if (commentView.commentActionListener != null) {
            // Load-more is turned off before the refresh request. With no listener, nothing
            // changes.
            commentView.setLoadMoreEnabled(false);
            commentView.commentActionListener.onRefresh();
        }
    }
}
