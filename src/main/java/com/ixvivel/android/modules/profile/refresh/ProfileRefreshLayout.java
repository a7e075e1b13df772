/*
 * Refresh layout that puts its own horizontal-swipe check in front of the base interception. It
 * records the down position on every gesture, whatever state the base class is in. Once a move
 * passes touch slop and is wider than tall, it returns false for the rest of the gesture without
 * passing those moves on to the base class.
 */
package com.ixvivel.android.modules.profile.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ProfileRefreshLayout extends CircleRefreshLayout {

    private float initialX2;
    private float initialY2;
    private final int touchSlop2;
    private boolean horizontalScroll2;

    public ProfileRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop2 = config.getScaledTouchSlop();
    }

    /**
     * getAction is compared unmasked, so pointer down and up events of extra fingers match no case
     * and go straight to the base class.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialY2 = ev.getY();
                initialX2 = ev.getX();
                horizontalScroll2 = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalScroll2) {
                    return false;
                }
                float yMove = ev.getY();
                float xMove = ev.getX();

                float xDiffAll = Math.abs(xMove - initialX2);
                float yDiffAll = Math.abs(yMove - initialY2);
                if (xDiffAll > touchSlop2 && xDiffAll > yDiffAll) {
                    horizontalScroll2 = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                horizontalScroll2 = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                horizontalScroll2 = false;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
