/*
 * Pull-to-refresh callback for WithdrawHistoryActivity. It sets pageIndex to 1 before calling
 * getKeyHelper, so the fetch starts again from page one.
 */
package com.ixvivel.android.modules.withdraw;

import com.pribevel.base.common.RefreshLoadMoreController;

class HistoryRefreshListener implements RefreshLoadMoreController.RefreshListener  {
    final WithdrawHistoryActivity activity;

    HistoryRefreshListener(WithdrawHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.getKeyHelper();
    }
}
