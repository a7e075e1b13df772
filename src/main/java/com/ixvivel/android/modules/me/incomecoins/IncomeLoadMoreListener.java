/*
 * Load-more callback for IncomeActivity. It calls getKeyHelper, which sends the same unpaged
 * income request as the initial load.
 */
package com.ixvivel.android.modules.me.incomecoins;

import com.pribevel.base.common.RefreshLoadMoreController;

class IncomeLoadMoreListener implements RefreshLoadMoreController.LoadMoreListener {
    final IncomeActivity activity;
    
    IncomeLoadMoreListener(IncomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadMore() {
        this.activity.getKeyHelper();
    }
}
