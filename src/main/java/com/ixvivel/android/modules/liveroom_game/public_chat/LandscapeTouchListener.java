/*
 * Touch listener for the landscape swipe layout that posts event 57345 on each press.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import android.view.MotionEvent;
import android.view.View;

class LandscapeTouchListener implements View.OnTouchListener {

    final GameRoomPlaybackLandscapeChatFragment fragment;

    LandscapeTouchListener(GameRoomPlaybackLandscapeChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.postEventId(57345);
        }
        // Returning false leaves the touch unconsumed, so the swipe layout still handles pulling.
        return false;
    }
}
