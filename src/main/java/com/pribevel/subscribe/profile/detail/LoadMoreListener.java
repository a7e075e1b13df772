package com.pribevel.subscribe.profile.detail;

import com.pribevel.base.common.RefreshLoadMoreController;

class LoadMoreListener implements RefreshLoadMoreController.LoadMoreListener {
    final FansGroupDetailActivity activity;

    LoadMoreListener(FansGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The counter advances before the in-flight check, even when the request is then skipped.
        activity.page += 1;
        // Only one member request runs at a time; MembersCallback clears the flag.
        if (!activity.memberRequesting) {
            activity.memberRequesting = true;
            activity.subscribeProtocol.requestMembersInfo(
                    String.valueOf(activity.hostId),
                    String.valueOf(activity.pageSize),
                    String.valueOf(activity.page),
                    new MembersCallback(activity));
        }
    }
}
