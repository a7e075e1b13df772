/*
 * On a swipe refresh, reloads the ranking and stops the refresh indicator on a fixed 1.5 second
 * timer posted to the dialog's handler, not on the reload's result.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.dialog;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GiftRankDialog fragment;

    @Override
    public final void onRefresh() {
        this.fragment.reloadRanking();
        // The 1500 ms delay runs regardless of when the reload finishes.
        GiftRankDialog.getHandler(this.fragment).postDelayed(new Runnable() {
            @Override
            public final void run() {
                RefreshListener.this.fragment.stopRefreshing();
            }
        }, 1500L);
    }

    RefreshListener(GiftRankDialog fragment) {
        this.fragment = fragment;
    }
}
