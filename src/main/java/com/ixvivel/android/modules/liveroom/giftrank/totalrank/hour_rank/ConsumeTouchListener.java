/*
 * Single shared touch listener that returns true for every event, so touches on the view it is
 * attached to are consumed and never reach views beneath it.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank.hour_rank;

import android.view.MotionEvent;
import android.view.View;

public final class  ConsumeTouchListener implements View.OnTouchListener {

    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    private ConsumeTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The helper's result is ignored; the literal true below is what consumes the touch.
        HourRankActivity.consumeTouch(view, event);
        return true;
    }
}
