package com.ixvivel.android.modules.main.recommendation;

import androidx.core.widget.MySwipeRefreshLayout;

class RecentHistoryRefreshListener implements MySwipeRefreshLayout.h_2 {
    final RecentHistoryFragment fragment;

    RecentHistoryRefreshListener(RecentHistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A pull-to-refresh reloads from the same source as the first load.
     */
    @Override
    public void a() {
        this.fragment.loadHistory();
    }

}
