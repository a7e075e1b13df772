/*
 * Forwards a load-more request from the refresh controller to the blacklist activity by calling
 * its getKeyHelper method; nothing else happens here.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.base.common.RefreshLoadMoreController;

class BlackListLoadMoreListener implements RefreshLoadMoreController.LoadMoreListener {
    final ChatBlackListActivity activity;

    BlackListLoadMoreListener(ChatBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.getKeyHelper();
    }
}
