/*
 * Touch handler that closes the chat input when a press lands above the visible input layout, by
 * calling showButtons and consuming the event; all other touches pass through.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final ChatInputDelegate chatInputDelegate;

    OutsideTouchListener(ChatInputDelegate chatInputDelegate) {
        this.chatInputDelegate = chatInputDelegate;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.chatInputDelegate.inputLayout != null && this.chatInputDelegate.inputLayout.isShown()) {
            int[] location = new int[2];
            this.chatInputDelegate.inputLayout.getLocationInWindow(location);
            // A touch above the input layout closes the input
            if (location[1] > 0 && motionEvent.getRawY() < location[1]) {
                this.chatInputDelegate.showButtons();
                return true;
            }
        }
        return false;
    }
}
