/*
 * Closes the chat input when a touch starts above it. On ACTION_DOWN, while the input layout is
 * shown, a raw Y above the layout's top shows the bottom bar and consumes the touch. Every other
 * touch returns false and passes through.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final ChatInputDelegate chatInputDelegate;

    OutsideTouchListener(ChatInputDelegate chatInputDelegate) {
        this.chatInputDelegate = chatInputDelegate;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (chatInputDelegate.inputLayout != null && chatInputDelegate.inputLayout.isShown()) {
                int [] location = new int[2];
                chatInputDelegate.inputLayout.getLocationInWindow(location);
                // a touch above the input layout closes the input
                if (location[1] > 0) {
                    if (event.getRawY() < location[1]) {
                        chatInputDelegate.showBottomBar();
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
