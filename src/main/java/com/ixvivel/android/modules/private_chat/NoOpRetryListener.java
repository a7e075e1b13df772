/*
 * Load-more listener that ignores every request; the activity passed in is not kept.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.base.common.RefreshLoadMoreController;

class NoOpRetryListener implements RefreshLoadMoreController.LoadMoreListener {
    NoOpRetryListener(ChatActivity activity) {
    }

    @Override
    public void onLoadMore() {

    }
}
