package com.pribevel.subscribe.profile.detail;

import com.pribevel.base.common.RefreshLoadMoreController;

class LoadMoreListener implements RefreshLoadMoreController.LoadMoreListener {
    final FansGroupDetailActivity activity;

    LoadMoreListener(FansGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Only one member request runs at a time; MembersCallback clears the flag. The counter
        // advances only with a request, so a skipped load more skips no page.
        if (!activity.memberRequesting) {
            activity.page += 1;
            activity.memberRequesting = true;
            activity.subscribeProtocol.requestMembersInfo(
                    String.valueOf(activity.hostId),
                    String.valueOf(activity.pageSize),
                    String.valueOf(activity.page),
                    new MembersCallback(activity));
        }
    }
}
