/*
 * Refresh callback for IncomeActivity. It only calls getKeyHelper, because the income request has
 * no page to reset.
 */
package com.ixvivel.android.modules.me.incomecoins;

import com.pribevel.base.common.RefreshLoadMoreController;

class IncomeRefreshListener implements RefreshLoadMoreController.RefreshListener {
    final IncomeActivity activity;
    
    IncomeRefreshListener(IncomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        this.activity.getKeyHelper();
    }
}
