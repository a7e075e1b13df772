/*
 * Forwards keyboard changes from the resizable layout to the input delegate and posts them as
 * event 8212 with a shown flag and the height. Both steps run only while the activity is active.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.view.ResizeLayout;

class KeyboardResizeListener implements ResizeLayout.OnKeyboardChangeListener {
    final ChatInputDelegate chatInputDelegate;

    KeyboardResizeListener(ChatInputDelegate chatInputDelegate) {
        this.chatInputDelegate = chatInputDelegate;
    }

    @Override
    public void onKeyboardChanged(int keyboardStatus, int keyboardHeight) {
        if (!chatInputDelegate.isActivityActive()) {
            return;
        }

        // -2: keyboard shown
        boolean isShow = keyboardStatus == -2 || chatInputDelegate.isEmotionPanelShown();
        chatInputDelegate.onKeyboardHeightChanged(keyboardStatus, keyboardHeight);
        chatInputDelegate.postEvent(new EventWrapper(8212, isShow, keyboardHeight));
    }
}
