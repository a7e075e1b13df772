/*
 * Fetches the current user's unread board messages in the background, reports them through
 * notifyMessagesReceived, then marks them read and clears the board red point before returning
 * them. onPostExecute prepends the returned messages to the adapter and scrolls to the first row.
 */
package com.ixvivel.android.modules.message_box;

import android.os.AsyncTask;

import app.session.UserSession;

import com.ixvivel.android.common.helper.redpoint.RedPointManager;
import com.ixvivel.android.database.BoardMsgDbHelper;
import com.ixvivel.android.database.entity.BoardMessage;

import java.util.List;

class UnreadBoardMessageTask extends AsyncTask<Integer, Integer, List<BoardMessage>> {
    final MsgBoardActivity activity;

    UnreadBoardMessageTask(MsgBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<BoardMessage> doInBackground(Integer... params) {
        List<BoardMessage> boardMessages = BoardMsgDbHelper.getInstance().getUnreadMsgList(UserSession.getUserId());
        MsgBoardActivity.notifyMessagesReceived(this.activity, boardMessages);
        BoardMsgDbHelper.getInstance().updateHasRead(boardMessages);
        RedPointManager.getInstance().clearBoardMessage();
        return boardMessages;
    }

    @Override
    protected void onPostExecute(List<BoardMessage> result) {
        // Cleared whether or not the activity still exists, so a later history load is not
        // blocked.
        this.activity.historyLoadStarted = false;
        if (this.activity.isCreated() && this.activity.adapter != null) {
            this.activity.adapter.prependMessages(result);
            this.activity.recyclerView.smoothScrollToPosition(0);
        }
    }
}
