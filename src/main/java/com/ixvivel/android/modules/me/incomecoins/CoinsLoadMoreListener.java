/*
 * Load-more callback for CoinsActivity. It calls getKeyHelper, which requests the page currently
 * stored in the activity's page field without changing it.
 */
package com.ixvivel.android.modules.me.incomecoins;

import com.pribevel.base.common.RefreshLoadMoreController;

class CoinsLoadMoreListener implements RefreshLoadMoreController.LoadMoreListener {
    final CoinsActivity activity;
    
    CoinsLoadMoreListener(CoinsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadMore() {
        this.activity.getKeyHelper();
    }
}
