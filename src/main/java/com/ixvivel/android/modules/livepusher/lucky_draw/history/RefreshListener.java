/*
 * Handles pull-to-refresh by resetting the activity to page 1 and requesting it again;
 * HistoryResultCallback then replaces the list rather than appending.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw.history;

import com.pribevel.base.common.RefreshLoadMoreController;

import app.session.UserSession;

class RefreshListener implements RefreshLoadMoreController.RefreshListener {
    final LuckyDrawHistoryActivity activity;

    RefreshListener(LuckyDrawHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.protocol.fetchHistory(UserSession.getUserId(), activity.pageSize, activity.pageIndex, new HistoryResultCallback(activity));
    }
}
