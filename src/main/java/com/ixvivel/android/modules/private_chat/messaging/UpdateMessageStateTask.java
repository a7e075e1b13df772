/*
 * Persists a message's sending state on the IO pool. The presenter sets the state on the message
 * and in the view first, then runs this task with 2 after a successful send or 3 after a failure.
 */
package com.ixvivel.android.modules.private_chat.messaging;

import com.ixvivel.android.database.CMessageDbHelper;
import com.ixvivel.android.database.entity.CMessage;

class UpdateMessageStateTask implements Runnable {

    final CMessage message;
    final int state;

    UpdateMessageStateTask(PrivateChatPresenter presenter, CMessage message, int state) {
        this.message = message;
        this.state = state;
    }

    @Override
    public void run() {
        CMessageDbHelper.getInstance().updateSendingState(message, state);
    }
}
