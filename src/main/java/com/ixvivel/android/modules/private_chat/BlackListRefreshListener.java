/*
 * Answers a pull-to-refresh from the refresh controller by calling the blacklist activity's static
 * reloadBlacklist with the activity this listener was built for.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.base.common.RefreshLoadMoreController;

class BlackListRefreshListener implements RefreshLoadMoreController.RefreshListener {
    final ChatBlackListActivity activity;

    BlackListRefreshListener(ChatBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ChatBlackListActivity.reloadBlacklist(this.activity);
    }
}
