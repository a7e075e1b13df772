/*
 * Loads every social message of the current user in the background and fills
 * MsgSocialCommentActivity's two lists. It also marks the unread messages as read and clears the
 * social red point. onPostExecute passes both lists to the adapter, or shows the empty view when
 * the user has no social messages at all.
 */
package com.ixvivel.android.modules.message_box;

import android.os.AsyncTask;

import app.session.UserSession;

import com.ixvivel.android.common.helper.redpoint.RedPointManager;
import com.ixvivel.android.database.SocialMsgDbHelper;
import com.ixvivel.android.database.entity.SocialMessage;

import java.util.List;

class SocialMessageLoadTask extends AsyncTask<Integer, Integer, Integer> {
    final MsgSocialCommentActivity activity;

    SocialMessageLoadTask(MsgSocialCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        List<SocialMessage> socialMessages = SocialMsgDbHelper.getInstance().getSocialMsgList(UserSession.getUserId());
        this.activity.socialMessages.clear();
        this.activity.pendingSocialMessages.clear();
        // A message with read flag 1 goes to pendingSocialMessages, and anything else goes to
        // socialMessages, which is the only list marked read below.
        for (SocialMessage message : socialMessages) {
            if (message.getHasRead() == 1) {
                this.activity.pendingSocialMessages.add(message);
            } else {
                this.activity.socialMessages.add(message);
            }
        }
        SocialMsgDbHelper.getInstance().updateHasRead(this.activity.socialMessages);
        RedPointManager.getInstance().clearSocialMessage();
        return Integer.valueOf(0);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Cleared on every completion, even after the activity is gone, so a later load can start.
        this.activity.initialLoadStarted = false;
        if (this.activity.isCreated() && this.activity.adapter != null) {
            if (this.activity.pendingSocialMessages.size() == 0 && this.activity.socialMessages.size() == 0) {
                this.activity.showEmptyView();
                return;
            }
            this.activity.adapter.setMessages(this.activity.socialMessages, this.activity.pendingSocialMessages);
            this.activity.showLoadingView();
        }
    }
}
