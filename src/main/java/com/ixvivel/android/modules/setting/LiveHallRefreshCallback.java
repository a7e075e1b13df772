package com.ixvivel.android.modules.setting;

import com.pribevel.base.common.RefreshLoadMoreController;
import com.ixvivel.android.modules.livehall.FollowingPresenterImpl;

/**
 * Pull-to-refresh reloads the following list. followingPresenter must be a FollowingPresenterImpl,
 * or the cast throws.
 */
class LiveHallRefreshCallback implements RefreshLoadMoreController.RefreshListener {
    final LiveNotificationSettingActivity activity;

    LiveHallRefreshCallback(LiveNotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ((FollowingPresenterImpl) this.activity.followingPresenter).refreshFollowingList();
    }
}
