/*
 * Fetches the current user's unread social messages in the background, marks them read and clears
 * the social red point. On completion it resets historyLoadStarted, even if the activity is gone.
 * If the activity is still created and has an adapter, it then prepends the messages and scrolls
 * to the first row.
 */
package com.ixvivel.android.modules.message_box;

import android.os.AsyncTask;

import app.session.UserSession;

import com.ixvivel.android.common.helper.redpoint.RedPointManager;
import com.ixvivel.android.database.SocialMsgDbHelper;
import com.ixvivel.android.database.entity.SocialMessage;

import java.util.List;

class UnreadSocialMessageTask extends AsyncTask<Integer, Integer, List<SocialMessage>> {
    final MsgSocialCommentActivity activity;

    UnreadSocialMessageTask(MsgSocialCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<SocialMessage> doInBackground(Integer... params) {
        List<SocialMessage> socialMessages = SocialMsgDbHelper.getInstance().getUnreadMsgList(UserSession.getUserId());
        SocialMsgDbHelper.getInstance().updateHasRead(socialMessages);
        RedPointManager.getInstance().clearSocialMessage();
        return socialMessages;
    }

    @Override
    protected void onPostExecute(List<SocialMessage> result) {
        this.activity.historyLoadStarted = false;
        if (this.activity.isCreated() && this.activity.adapter != null) {
            this.activity.adapter.prependMessages(result);
            this.activity.recyclerView.smoothScrollToPosition(0);
        }
    }
}
