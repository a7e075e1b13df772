/*
 * Does the reverse of the load-more listener: it disables load-more and then asks the action
 * listener to refresh. Without a listener, neither step happens.
 */
package com.ixvivel.android.modules.social_post.view;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class FirstLayerCommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FirstLayerCommentView commentView;

    FirstLayerCommentRefreshListener(FirstLayerCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onRefresh() {
        if (commentView.commentActionListener != null) {
            commentView.setLoadMoreEnabled(false);
            commentView.commentActionListener.onRefresh();
        }
    }
}
