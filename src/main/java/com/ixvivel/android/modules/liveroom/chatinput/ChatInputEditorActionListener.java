/*
 * Sends the chat message through the delegate's sendFromButton when the input field reports an IME
 * send action or an Enter key event.
 */
package com.ixvivel.android.modules.liveroom.chatinput;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ChatInputEditorActionListener implements TextView.OnEditorActionListener {
    final ChatInputDelegate delegate;

    ChatInputEditorActionListener(ChatInputDelegate chatInputDelegate) {
        this.delegate = chatInputDelegate;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // send on the IME send action or the enter key
        if (actionId != EditorInfo.IME_ACTION_SEND && (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            // False leaves other actions to the field's default handling.
            return false;
        }
        // True tells the field the action is consumed.
        this.delegate.sendFromButton();
        return true;
    }
}
