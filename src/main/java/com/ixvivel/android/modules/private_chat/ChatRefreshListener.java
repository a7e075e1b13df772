/*
 * Handles pull-to-refresh on the chat screen by asking the presenter to load older message
 * history.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.base.common.RefreshLoadMoreController;
import com.ixvivel.android.modules.private_chat.messaging.PrivateChatPresenter;

class ChatRefreshListener implements RefreshLoadMoreController.RefreshListener {
    final ChatActivity activity;

    ChatRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A history load is already running, so the spinner is stopped at once instead of starting
        // a second load.
        if (activity.loadingHistory) {
            activity.refreshHelper.finishRefresh();
            return;
        }
        // The presenter must be a PrivateChatPresenter here, or this cast throws.
        PrivateChatPresenter presenter = (PrivateChatPresenter) activity.presenter;
        presenter.loadMessageHistory();
    }
}
