/*
 * Turns a pull-to-refresh into a full rebuild of the stranger list through reloadConversations.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.base.common.RefreshLoadMoreController;

class StrangerRefreshListener implements RefreshLoadMoreController.RefreshListener {
    final StrangerListActivity activity;

    StrangerRefreshListener(StrangerListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.reloadConversations();
    }
}
