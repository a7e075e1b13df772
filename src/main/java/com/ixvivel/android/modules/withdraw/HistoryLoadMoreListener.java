/*
 * Load-more callback that asks WithdrawHistoryActivity to fetch again through getKeyHelper,
 * leaving pageIndex as the activity holds it.
 */
package com.ixvivel.android.modules.withdraw;

import com.pribevel.base.common.RefreshLoadMoreController;

class HistoryLoadMoreListener implements RefreshLoadMoreController.LoadMoreListener {
    final WithdrawHistoryActivity activity;

    HistoryLoadMoreListener(WithdrawHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.getKeyHelper();
    }
}
