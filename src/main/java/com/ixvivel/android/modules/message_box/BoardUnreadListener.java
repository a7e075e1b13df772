/*
 * Connects MsgBoardActivity's new-message banner to the board store: each getUnreadCount call
 * queries the database for the current user, and a banner click calls
 * MsgBoardActivity.loadHistoryMessages.
 */
package com.ixvivel.android.modules.message_box;

import app.session.UserSession;

import com.ixvivel.android.database.BoardMsgDbHelper;

class BoardUnreadListener implements NewMessageDelegate.NewMessageListener {
    final MsgBoardActivity activity;

    BoardUnreadListener(MsgBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getUnreadCount() {
        return BoardMsgDbHelper.getInstance().getUnreadMsgCount(UserSession.getUserId());
    }

    @Override
    public void onBannerClick() {
        MsgBoardActivity.loadHistoryMessages(this.activity);
    }
}
