/*
 * Consumes every touch on its view by returning true; the constructor ignores its activity
 * argument.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    TouchBlockListener(LiveGiftRankActivity liveGiftRankActivity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
