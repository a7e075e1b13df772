/*
 * Refresh callback for CoinsActivity. It resets page to 1 before requesting, so a pull to refresh
 * reloads from the first page.
 */
package com.ixvivel.android.modules.me.incomecoins;

import com.pribevel.base.common.RefreshLoadMoreController;

class CoinsRefreshListener implements RefreshLoadMoreController.RefreshListener {
    final CoinsActivity activity;
    
    CoinsRefreshListener(CoinsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        this.activity.page = 1;
        this.activity.getKeyHelper();
    }
}
