/*
 * A nested scroll view that intercepts a move only once the finger's path so far has been mostly
 * vertical. Down and all other events go to the parent, which needs the down event to set up its
 * own drag tracking. Distances are summed per move as absolute steps, so a zigzag counts its full
 * length.
 */
package com.ixvivel.android.modules.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class CustomeNestedScrollView extends NestedScrollView {

    private boolean interceptEnabled = true;

    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    public CustomeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart on every down, so each gesture is judged on its own.
                totalDx = totalDy = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                // Example: moves of (2, 6) then (1, 5) give totals dx 3 and dy 11, so the second
                // move is intercepted. A first single move of (0, 8) is not intercepted, since dy
                // is still under 10.
                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // intercept only mostly-vertical moves of at least 10px
                return !(totalDx > totalDy || totalDy < 10 || !interceptEnabled);
        }
        return super.onInterceptTouchEvent(event);
    }

    public CustomeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
