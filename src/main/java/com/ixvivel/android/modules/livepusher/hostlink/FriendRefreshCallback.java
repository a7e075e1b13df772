package com.ixvivel.android.modules.livepusher.hostlink;

import com.pribevel.base.common.RefreshLoadMoreController;

/**
 * Pull to refresh on the friend list: loads it again from the first page.
 */
class FriendRefreshCallback implements RefreshLoadMoreController.RefreshListener {

    final LinkFriendListDialog dialog;

    FriendRefreshCallback(LinkFriendListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRefresh() {
        dialog.page = 1;
        dialog.loadFriends();
    }
}
