/*
 * Forwards the controller's load-more callback to loadMoreConversations, which fetches the next
 * page of conversations on the I/O pool.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.base.common.RefreshLoadMoreController;

class StrangerLoadMoreListener implements RefreshLoadMoreController.LoadMoreListener {
    final StrangerListActivity activity;

    StrangerLoadMoreListener(StrangerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMoreConversations();
    }
}
