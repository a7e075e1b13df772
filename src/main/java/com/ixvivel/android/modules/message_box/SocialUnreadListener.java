/*
 * Connects MsgSocialCommentActivity's new-message banner to the social store: each getUnreadCount
 * call queries the database for the current user, and a banner click calls
 * MsgSocialCommentActivity.loadHistoryMessages.
 */
package com.ixvivel.android.modules.message_box;

import app.session.UserSession;

import com.ixvivel.android.database.SocialMsgDbHelper;

class SocialUnreadListener implements NewMessageDelegate.NewMessageListener {
    final MsgSocialCommentActivity activity;

    SocialUnreadListener(MsgSocialCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getUnreadCount() {
        return SocialMsgDbHelper.getInstance().getUnreadMsgCount(UserSession.getUserId());
    }

    @Override
    public void onBannerClick() {
        MsgSocialCommentActivity.loadHistoryMessages(this.activity);
    }
}
