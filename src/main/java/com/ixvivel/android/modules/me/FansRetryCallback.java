/*
 * Handles pull-to-refresh on the fans list by resetting the page and then reloading through the
 * same access$3300 call that load-more uses.
 */
package com.ixvivel.android.modules.me;

import com.pribevel.base.common.RefreshLoadMoreController;

class FansRetryCallback implements RefreshLoadMoreController.RefreshListener {
    final FansActivity activity;

    FansRetryCallback(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The reset comes before the call, so the call sees page 1.
        this.activity.page = 1;
        FansActivity.access$3300(this.activity);
    }
}
