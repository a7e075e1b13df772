/*
 * Shared, stateless touch listener that delegates to TotalRankActivity.consumeTouch. That method
 * always returns true, so every touch on an attached view is consumed there and not passed on.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {

    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    private ConsumeTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return TotalRankActivity.consumeTouch(view, event);
    }
}
