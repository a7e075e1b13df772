package com.ixvivel.android.modules.livepusher.lucky_draw.history;

import com.pribevel.base.common.RefreshLoadMoreController;

import app.session.UserSession;

/**
 * Load-more handler that fetches the next page.
 */
class LoadMoreListener implements RefreshLoadMoreController.LoadMoreListener {
    final LuckyDrawHistoryActivity activity;

    LoadMoreListener(LuckyDrawHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; HistoryResultCallback steps it back if the
        // request fails.
        activity.pageIndex += 1;
        activity.protocol.fetchHistory(UserSession.getUserId(), activity.pageSize, activity.pageIndex, new HistoryResultCallback(activity));
    }

}
