/*
 * ViewDragHelper lets the front view be dragged horizontally between 0 and minus the back view's
 * width; on release it settles fully open or closed, and when the helper goes idle the front
 * view's left edge decides the open state and the listeners hear of any change. Closing in code
 * goes through setOpen, which either slides via the helper, finished frame by frame in
 * computeScroll, or jumps at once. onLayout pins the back view to the right edge and reapplies the
 * open offset.
 */
package com.ixvivel.android.common.view.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row whose front view slides left to uncover the view behind it (a delete button). The
 * first child is the back view, kept at the right edge; the second child is the front view.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    private boolean open;
    /**
     * One-shot flag: changeState reads it for the next close and then sets it back to true.
     */
    private boolean notifyClose = true;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    View getBackView() {
        return getChildAt(0);
    }

    public View getFrontView() {
        return getChildAt(1);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public boolean isOpen() {
        return open;
    }

    private int range() {
        // The back view's width is the drag range; with no back view it is 0 and the front view
        // cannot move.
        return getBackView() == null ? 0 : getBackView().getWidth();
    }

    /**
     * Slides the front view back over the back view. With notify false the listeners hear nothing
     * of this close.
     */
    public void setOpen(boolean smooth, boolean notify) {
        // Stored first because a smooth close only reaches changeState later, when the drag helper
        // goes idle.
        notifyClose = notify;
        if (getFrontView() == null) {
            open = false;
            return;
        }
        // smoothSlideViewTo returns false when the front view is already at 0, so that case also
        // takes the immediate branch.
        if (smooth && dragHelper.smoothSlideViewTo(getFrontView(), 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Offsetting by minus the current left moves the front view straight to 0.
            getFrontView().offsetLeftAndRight(-getFrontView().getLeft());
            changeState(false);
        }
    }

    public void close(boolean smooth) {
        setOpen(smooth, true);
    }

    private void changeState(boolean nowOpen) {
        if (nowOpen == open) {
            return;
        }
        open = nowOpen;
        // Opens are always reported; a close is skipped only after setOpen with notify false.
        boolean notify = nowOpen || notifyClose;
        notifyClose = true;
        // Iterates a copy, so a listener that adds another during the callback does not disturb
        // the loop.
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (!notify) {
                break;
            }
            if (nowOpen) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View back = getBackView();
        View front = getFrontView();
        if (back != null && front != null) {
            int width = right - left;
            back.layout(width - back.getMeasuredWidth(), 0, width, back.getMeasuredHeight());
            // After FrameLayout has placed the front view, an open row is shifted left by the back
            // view's width again so it stays open through relayouts.
            front.offsetLeftAndRight(open ? -back.getMeasuredWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnabled && child == getFrontView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return range();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With a range of 120, a drag to left 30 stays at 0 and one to -200 stops at -120.
            return Math.max(-range(), Math.min(0, left));
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                if (open) {
                    listener.onStartClose(SwipeLayout.this);
                } else {
                    listener.onStartOpen(SwipeLayout.this);
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A leftward fling opens and a rightward one closes; with no velocity the halfway mark
            // decides: with range 120, left -70 opens and left -50 closes.
            boolean toOpen = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -range() / 2);
            dragHelper.settleCapturedViewAt(toOpen ? -range() : 0, 0);
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && getFrontView() != null) {
                // Any left edge below 0 once settled counts as open.
                changeState(getFrontView().getLeft() < 0);
            }
        }
    }
}
