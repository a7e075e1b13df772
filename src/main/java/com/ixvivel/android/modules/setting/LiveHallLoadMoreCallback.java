/*
 * Each load-more event asks the activity's presenter for more of the following list through
 * requestFollowingList. The presenter must be a FollowingPresenterImpl, or the cast throws
 * ClassCastException.
 */
package com.ixvivel.android.modules.setting;

import com.pribevel.base.common.RefreshLoadMoreController;
import com.ixvivel.android.modules.livehall.FollowingPresenterImpl;

class LiveHallLoadMoreCallback implements RefreshLoadMoreController.LoadMoreListener {
    final LiveNotificationSettingActivity activity;

    LiveHallLoadMoreCallback(LiveNotificationSettingActivity activity){
        this.activity=activity;
    }

    @Override
    public void onLoadMore() {
        ((FollowingPresenterImpl) this.activity.followingPresenter).requestFollowingList();
    }
}
