/*
 * A stateless touch listener whose onTouch returns true for every event, so a view using it
 * consumes all touches.
 */
package com.ixvivel.android.modules.liveroom_game.match;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {

    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    private ConsumeTouchListener() {

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
