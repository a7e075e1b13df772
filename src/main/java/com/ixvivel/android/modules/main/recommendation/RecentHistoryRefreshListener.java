/*
 * Pull-to-refresh reruns the fragment's loadHistory, which picks the server or the local cache by
 * login state.
 */
package com.ixvivel.android.modules.main.recommendation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RecentHistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RecentHistoryFragment fragment;

    RecentHistoryRefreshListener(RecentHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadHistory();
    }

}
