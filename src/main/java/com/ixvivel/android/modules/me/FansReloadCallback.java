/*
 * Forwards each load-more request from the refresh controller to FansActivity through access$3300,
 * leaving the activity's page as it is.
 */
package com.ixvivel.android.modules.me;

import com.pribevel.base.common.RefreshLoadMoreController;

class FansReloadCallback implements RefreshLoadMoreController.LoadMoreListener {
    final FansActivity activity;

    FansReloadCallback(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        FansActivity.access$3300(this.activity);
    }
}
