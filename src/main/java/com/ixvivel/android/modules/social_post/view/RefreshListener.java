package com.ixvivel.android.modules.social_post.view;

import androidx.core.widget.MySwipeRefreshLayout;

class RefreshListener implements MySwipeRefreshLayout.h_2 {
    final HostSocialPostCommentView hostView;

    RefreshListener(HostSocialPostCommentView hostSocialPostCommentView) {
        this.hostView = hostSocialPostCommentView;
    }

    @Override
    public void a() {
        if (this.hostView.listener != null) {
            this.hostView.listener.onRefresh();
            // Load-more is turned off while a refresh runs. This class never turns it back on.
            this.hostView.setLoadMoreEnabled(false);
        }
    }
}
