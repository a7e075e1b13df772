/*
 * Load-more hook for the friend list; every load-more request from the controller is forwarded to
 * the dialog's loadFriends.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import com.pribevel.base.common.RefreshLoadMoreController;

class ListRefreshCallback implements RefreshLoadMoreController.LoadMoreListener {

    final LinkFriendListDialog dialog;

    ListRefreshCallback(LinkFriendListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoadMore() {
        dialog.loadFriends();
    }
}
