/*
 * Reacts to each global layout pass of the chat screen by checking whether the soft keyboard is
 * up, then resets the input panel to state 0 and tells the message list whether the keyboard
 * shows, scrolling to the bottom first when it does.
 */
package com.ixvivel.android.modules.private_chat;

import android.view.ViewTreeObserver;

import com.pribevel.common.utils.ScreenUtils;

class ChatLayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatActivity activity;

    ChatLayoutChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes can arrive before both views exist; those passes are skipped.
        if (activity.inputPanel == null || activity.recyclerView == null) {
            return;
        }

        boolean softKeyboardShown = ScreenUtils.isSoftKeyboardShown(activity.getCurrentActivity());

        if (softKeyboardShown) {
            activity.scrollToBottom();
            activity.inputPanel.setPanelState(0);
            activity.recyclerView.setSoftKeyboardShown(true);
        } else {
            activity.inputPanel.setPanelState(0);
            activity.recyclerView.setSoftKeyboardShown(false);
        }
    }
}
