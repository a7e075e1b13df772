/*
 * Loads every board message of the current user in the background and fills MsgBoardActivity's
 * lists. doInBackground reports all loaded messages through notifyMessagesReceived, marks the
 * unread ones as read and clears the board red point. onPostExecute then gives the full list to
 * the adapter, or shows the empty view when there are no messages.
 */
package com.ixvivel.android.modules.message_box;

import android.os.AsyncTask;

import app.session.UserSession;

import com.ixvivel.android.common.helper.redpoint.RedPointManager;
import com.ixvivel.android.database.BoardMsgDbHelper;
import com.ixvivel.android.database.entity.BoardMessage;

import java.util.List;

class BoardMessageLoadTask extends AsyncTask<Integer, Integer, Integer> {
    final MsgBoardActivity activity;

    BoardMessageLoadTask(MsgBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        List<BoardMessage> boardMessages = BoardMsgDbHelper.getInstance().getBoardMsgList(UserSession.getUserId());
        // Both lists are cleared first so that a repeated load replaces earlier results instead of
        // appending to them.
        this.activity.boardMessages.clear();
        this.activity.pendingMessages.clear();
        this.activity.pendingMessages.addAll(boardMessages);
        for (BoardMessage message : boardMessages) {
            // Any read flag other than 1 counts as unread; with flags 1, 0, 1 only the middle
            // message is marked read below.
            if (message.getHasRead() != 1) {
                this.activity.boardMessages.add(message);
            }
        }
        MsgBoardActivity.notifyMessagesReceived(this.activity, this.activity.pendingMessages);
        BoardMsgDbHelper.getInstance().updateHasRead(this.activity.boardMessages);
        RedPointManager.getInstance().clearBoardMessage();
        return Integer.valueOf(0);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Reset before the lifecycle check so a later load can start even when the activity is
        // gone.
        this.activity.initialLoadStarted = false;
        if (this.activity.isCreated() && this.activity.adapter != null) {
            if (this.activity.pendingMessages.size() == 0) {
                this.activity.showEmptyView();
                return;
            }
            this.activity.adapter.setMessages(this.activity.pendingMessages);
            this.activity.showLoadingView();
        }
    }
}
