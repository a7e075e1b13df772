/*
 * Swipe-to-refresh handler: resets the page to 1 before refreshData so the member list is replaced
 * instead of appended.
 */
package com.pribevel.subscribe.profile.detail;

import com.pribevel.base.common.RefreshLoadMoreController;

class RefreshListener implements RefreshLoadMoreController.RefreshListener {
    final FansGroupDetailActivity activity;

    RefreshListener(FansGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.refreshData();
    }
}
