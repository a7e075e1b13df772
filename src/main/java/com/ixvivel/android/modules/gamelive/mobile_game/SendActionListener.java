/*
 * Sends the chat message when the keyboard's send action fires or an Enter key event arrives, and
 * consumes it. A null event can only match through the send action id, and any other action
 * returns false.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SendActionListener implements TextView.OnEditorActionListener {
    final ChatInputDelegate chatInputDelegate;

    SendActionListener(ChatInputDelegate chatInputDelegate) {
        this.chatInputDelegate = chatInputDelegate;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            chatInputDelegate.sendMessage();
            return true;
        }
        return false;
    }
}
