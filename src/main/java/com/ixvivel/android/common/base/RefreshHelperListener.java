package com.ixvivel.android.common.base;

import com.ixvivel.android.modules.profile.refresh.CircleRefreshLayout;

/**
 * Forwards refresh callbacks from CircleRefreshLayout to its RefreshHelper.
 */
class RefreshHelperListener implements CircleRefreshLayout.RefreshListener {
    final RefreshHelper outer;

    RefreshHelperListener(RefreshHelper outer) {
        this.outer = outer;
    }

    @Override
    public void onRefresh() {
        this.outer.refresh();
    }

    @Override
    public void onLoadMore() {
        // Load-more is dropped when the helper has no listener.
        if (this.outer.listener != null) {
            this.outer.listener.onLoadMore();
        }

    }
}
