/*
 * Forwards a load-more request from the list to the host view's listener, then disables
 * pull-to-refresh on the host; with no listener the request is ignored.
 */
package com.ixvivel.android.modules.social_post.view;

import com.chad.library.adapter.base.BaseQuickAdapter;

class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final HostSocialPostCommentView hostView;

    LoadMoreListener(HostSocialPostCommentView hostSocialPostCommentView) {
        this.hostView = hostSocialPostCommentView;
    }

    @Override
    public void onLoadMoreRequested() {
        if (this.hostView.listener != null) {
            this.hostView.listener.onLoadMore();
            this.hostView.setRefreshEnabled(false);
        }
    }
}
