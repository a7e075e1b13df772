package com.ixvivel.android.common.view.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The front view of a SwipeLayout row. While the row is open a tap on it closes the row instead of
 * reaching the views inside.
 */
public class FrontLayout extends FrameLayout {

    public FrontLayout(Context context) {
        this(context, null);
    }

    public FrontLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private SwipeLayout openParent() {
        if (getParent() instanceof SwipeLayout && ((SwipeLayout) getParent()).isOpen()) {
            return (SwipeLayout) getParent();
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return openParent() != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SwipeLayout parent = openParent();
        if (parent == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            parent.close(true);
        }
        return true;
    }
}
