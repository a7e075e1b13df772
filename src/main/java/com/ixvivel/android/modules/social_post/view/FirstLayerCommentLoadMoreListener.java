/*
 * Starts loading the next page through the action listener, turning pull-to-refresh off first so
 * no refresh starts during the load. Without a listener, neither step happens.
 */
package com.ixvivel.android.modules.social_post.view;

import com.chad.library.adapter.base.BaseQuickAdapter;

class FirstLayerCommentLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    final FirstLayerCommentView commentView;

    FirstLayerCommentLoadMoreListener(FirstLayerCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onLoadMoreRequested() {
        if (commentView.commentActionListener != null) {
            commentView.setRefreshEnabled(false);
            commentView.commentActionListener.onLoadMore();
        }
    }
}
