/*
 * Advances the fragment's shared page counter by one and asks it to fetch that next member page
 * when the list requests more.
 */
package com.pribevel.subscribe.profile.list;

import com.pribevel.base.common.RefreshLoadMoreController;

class FansGroupLoadMoreListener implements RefreshLoadMoreController.LoadMoreListener {
    final FansGroupMyFragment fragment;

    FansGroupLoadMoreListener(FansGroupMyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.page += 1;
        fragment.requestMembers();
    }
}
