/*
 * Tracks the pointer that most recently went down and its rounded position. On each move before
 * dragging starts, it compares the travel from that point against touchSlop, and hands the event
 * to RecyclerView's own interception only when the travel passes the slop on an axis the layout
 * manager can scroll. touchSlop starts as the scaled system touch slop and is re-read by
 * setScrollingTouchSlop. Down, pointer-down and every other action go straight to the base class
 * so its gesture state stays in step.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that only intercepts a move once it passes the touch slop
 * in a direction the layout manager can scroll.
 */
public class BetterRecyclerView extends RecyclerView {
    /**
     * Rounded coordinates of the active pointer at its down event; moves are measured from this
     * origin, not from the previous move.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * -1 means no pointer recorded yet, so findPointerIndex finds nothing and a move is not
     * intercepted.
     */
    private int activePointerId = -1;
    private int touchSlop;


    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();
        boolean isIntercept = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds a non-negative coordinate to the nearest
                // pixel, e.g. 10.6 becomes 11.
                lastTouchX = (int) (e.getX() + 0.5f);
                lastTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A newly added finger takes over as the active pointer and becomes the new origin
                // for slop checks.
                activePointerId = e.getPointerId(actionIndex);
                lastTouchX = (int) (e.getX(actionIndex) + 0.5f);
                lastTouchY = (int) (e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE:
                final int index = e.findPointerIndex(activePointerId);
                // The active pointer is absent from this event, so the gesture is left to the
                // children.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                // Once RecyclerView is already dragging, the base class alone decides.
                if (getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    final int dx = x - lastTouchX;
                    final int dy = y - lastTouchY;
                    boolean startScroll = false;
                    // Horizontal travel counts if it is the larger component, or if the layout
                    // also scrolls vertically. Example: with a horizontal-only layout, slop 8, dx
                    // 12 and dy 20, startScroll stays false and the child keeps the gesture.
                    if (getLayoutManager().canScrollHorizontally() && Math.abs(dx) > touchSlop) {
                        if (Math.abs(dx) >= Math.abs(dy)
                                || getLayoutManager().canScrollVertically()) {
                            startScroll = true;
                        }
                    }

                    if (getLayoutManager().canScrollVertically() && Math.abs(dy) > touchSlop) {
                        if (Math.abs(dy) >= Math.abs(dx)
                                || getLayoutManager().canScrollHorizontally()) {
                            startScroll = true;
                        }
                    }

                    // The base class is consulted only after the slop test passes, and its answer
                    // still decides.
                    if (startScroll && super.onInterceptTouchEvent(e)) {
                        isIntercept = true;
                    }
                } else {
                    return super.onInterceptTouchEvent(e);
                }
                break;
            default:
                return super.onInterceptTouchEvent(e);
        }
        // false for moves within the slop leaves those events with the children.
        return isIntercept;
    }


    /**
     * Keeps touchSlop matched to the constant given to RecyclerView; an unrecognised constant
     * leaves the previous slop unchanged.
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = vc.getScaledPagingTouchSlop();
                break;
            default:
                break;
        }
    }
}
