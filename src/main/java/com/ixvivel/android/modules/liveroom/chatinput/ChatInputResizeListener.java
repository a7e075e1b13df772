/*
 * Reacts to keyboard changes from ResizeLayout, where a state of -2 counts as the keyboard being
 * shown. Chat tips are suppressed while it is shown, the height goes to the delegate, and event
 * 8212 carries the result on to CommonActivityDelegate.
 */
package com.ixvivel.android.modules.liveroom.chatinput;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.view.ResizeLayout;

class ChatInputResizeListener implements ResizeLayout.OnKeyboardChangeListener {
    final ChatInputDelegate delegate;

    ChatInputResizeListener(ChatInputDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onKeyboardChanged(int state, int height) {
        // Callbacks that arrive while the activity is inactive change nothing.
        if (!this.delegate.isActivityActive()) {
            return;
        }
        this.delegate.isKeyboardVisible = state == -2;
        this.delegate.chatController.setSuppressed(this.delegate.isKeyboardVisible);
        this.delegate.chatController.refreshAllTips();
        this.delegate.onKeyboardHeightChanged(state, height);
        this.delegate.postEvent(new EventWrapper(8212, this.delegate.isKeyboardVisible, height));
    }
}
