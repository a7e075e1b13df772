package com.ixvivel.android.modules.social_post.view;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class CommentRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {

    final FirstLayerCommentView commentView;

    CommentRefreshListener2(FirstLayerCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onRefresh() {
        if (commentView.commentActionListener != null) {
            // Load-more is turned off before the refresh request. With no listener, nothing
            // changes.
            commentView.setLoadMoreEnabled(false);
            commentView.commentActionListener.onRefresh();
        }
    }
}
