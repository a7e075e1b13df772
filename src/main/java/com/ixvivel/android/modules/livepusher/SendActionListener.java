/*
 * Sends the chat when the keyboard's send action or an Enter key event arrives, returning true to
 * consume it; every other editor action returns false so default handling runs.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SendActionListener implements TextView.OnEditorActionListener {
    final ChatInputDelegate chatInputDelegate;

    SendActionListener(ChatInputDelegate chatInputDelegate) {
        this.chatInputDelegate = chatInputDelegate;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
            this.chatInputDelegate.sendChat();
            return true;
        }
        return false;
    }
}
