/*
 * Load-more callback for the list's refresh controller; each load-more request is forwarded to
 * MessageMainActivity.loadMoreConversations.
 */
package com.ixvivel.android.modules.message_box;

import com.pribevel.base.common.RefreshLoadMoreController;

class MessageMainEventListener implements RefreshLoadMoreController.LoadMoreListener {
    final MessageMainActivity activity;

    MessageMainEventListener(MessageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMoreConversations();
    }
}
