/*
 * On pull-to-refresh, resets the fragment's page counter to 1 and reloads the group info with the
 * first member page.
 */
package com.pribevel.subscribe.profile.list;

import com.pribevel.base.common.RefreshLoadMoreController;

class PageRefreshListener implements RefreshLoadMoreController.RefreshListener {
    final FansGroupMyFragment fragment;

    PageRefreshListener(FansGroupMyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.loadData();
    }
}
