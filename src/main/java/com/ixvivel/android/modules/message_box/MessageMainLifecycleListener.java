/*
 * Refresh callback for the list's refresh controller; each refresh request reloads the rows
 * through MessageMainActivity.loadConversations.
 */
package com.ixvivel.android.modules.message_box;

import com.pribevel.base.common.RefreshLoadMoreController;

class MessageMainLifecycleListener implements RefreshLoadMoreController.RefreshListener {
    final MessageMainActivity activity;

    MessageMainLifecycleListener(MessageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadConversations();
    }
}
