/*
 * Closes the chat input, by showing the button layout, when a finger goes down above the visible
 * input layout.
 */
package com.ixvivel.android.modules.liveroom.chatinput;

import android.view.MotionEvent;
import android.view.View;

class ChatInputTouchListener implements View.OnTouchListener {
    final ChatInputDelegate delegate;

    ChatInputTouchListener(ChatInputDelegate chatInputDelegate) {
        this.delegate = chatInputDelegate;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View inputLayout;
        // Only ACTION_DOWN counts, and only while inputLayout is bound and shown; false lets the
        // touch go on.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN || (inputLayout = this.delegate.inputLayout) == null || !inputLayout.isShown()) {
            return false;
        }
        // Example: an input top at window y 1200 and a touch at raw y 800 gives 800 < 1200, so the
        // buttons show and the touch is consumed; a top of 0 or less never closes.
        int[] location = new int[2];
        this.delegate.inputLayout.getLocationInWindow(location);
        // a touch above the input layout closes the input
        if (location[1] <= 0 || motionEvent.getRawY() >= location[1]) {
            return false;
        }
        this.delegate.showButtonLayout();
        return true;
    }
}
