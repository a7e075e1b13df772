/*
 * Mirrors LoadMoreListener: forwards a pull-to-refresh to the host's listener, then disables
 * load-more on the host; without a listener nothing happens.
 */
package com.ixvivel.android.modules.social_post.view;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HostSocialPostCommentView hostView;

    RefreshListener(HostSocialPostCommentView hostSocialPostCommentView) {
        this.hostView = hostSocialPostCommentView;
    }

    @Override
    public void onRefresh() {
        if (this.hostView.listener != null) {
            this.hostView.listener.onRefresh();
            this.hostView.setLoadMoreEnabled(false);
        }
    }
}
