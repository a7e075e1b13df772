/*
 * Relays keyboard size changes from the ResizeLayout to the chat input delegate, then posts event
 * 8212 with whether the emotion panel counts as shown and the real keyboard size; it does nothing
 * once the activity is inactive.
 */
package com.ixvivel.android.modules.livepusher;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.view.ResizeLayout;

class KeyboardResizeListener implements ResizeLayout.OnKeyboardChangeListener {
    final ChatInputDelegate chatInputDelegate;

    KeyboardResizeListener(ChatInputDelegate chatInputDelegate) {
        this.chatInputDelegate = chatInputDelegate;
    }

    @Override
    public void onKeyboardChanged(int keyboardSize, int realKeyboardSize) {
        if (!this.chatInputDelegate.isActivityActive()) {
            return;
        }
        // Computed before the delegate handles the change, so it reflects the panel at the moment
        // of the callback; a keyboardSize of -2 counts as shown regardless.
        boolean isEmotionShown = keyboardSize == -2 || this.chatInputDelegate.isEmotionVisible();
        this.chatInputDelegate.onKeyboardChanged(keyboardSize, realKeyboardSize);
        this.chatInputDelegate.postEvent(new EventWrapper(8212, Boolean.valueOf(isEmotionShown), realKeyboardSize));
    }
}
