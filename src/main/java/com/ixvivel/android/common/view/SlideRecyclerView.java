package com.ixvivel.android.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose item rows can be swiped left to reveal their second child,
 * the menu; a row with two children takes the second child's width as menu width.
 */


public class SlideRecyclerView extends RecyclerView {
    private int touchSlop;
    //current sliding position
    private int slidingPosition;
    //hold sliding view
    private ViewGroup slidingView;
    //record last on touch x
    private float lastX;
    //record on touch down x and y
    private float downX;
    private float downY;
    //menu view width
    private int menuWidth;
    //local scroller
    private Scroller scroller;
    //reused rect for child hit testing
    private Rect hitRect;
    //velocityTracker
    private VelocityTracker velocityTracker;
    //true : slideing mod ,intercept it's parents' touch event
    private boolean sliding;

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * recycle the velocity tracker
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * get the adapter position of the visible child under x and y
     */
    public int pointToPosition(int x, int y) {
        // Requires a LinearLayoutManager. It assumes child index i shows adapter position
        // firstVisible + i.
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
        Rect frame = hitRect;
        if (frame == null) {
            hitRect = new Rect();
            frame = hitRect;
        }
        final int count = getChildCount();
        // Walks from the last child, so the one drawn on top wins where children overlap.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstVisiblePosition + i;
                }
            }
        }
        return NO_POSITION;
    }

    /**
     * make sure only slidingView can do scroll
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The scroller only runs after an ACTION_UP on a row that set slidingView.
            slidingView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * intercept parents'touch event
     *
     * @return true : this sliding action intercept by this view itself
     * false : this sliding action is the action for parents
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //if not sliding finished, scroll at the position immediately
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = x;
                downY = y;
                lastX = downX;
                //get position
                slidingPosition = pointToPosition(x, y);
                int mLastPosition = slidingPosition;
                if (slidingPosition != RecyclerView.NO_POSITION) {
                    int mFirstPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                    //record last sliding view
                    View lastSlidingView = slidingView;
                    //set current sliding view;
                    slidingView = ((ViewGroup) getChildAt(mLastPosition - mFirstPosition));
                    //if another sliding view is opened and it was prepared for closing,close it
                    if (lastSlidingView != null && slidingView != lastSlidingView) {
                        if (lastSlidingView.getScrollX() != 0) {
                            // Snaps the previously opened row shut without animation.
                            lastSlidingView.scrollTo(0, 0);
                        }
                    }
                    if (slidingView.getChildCount() == 2) {
                        menuWidth = slidingView.getChildAt(1).getWidth();
                    } else {
                        // -1 marks a row without exactly two children, and such a row never
                        // slides.
                        menuWidth = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Velocities are in pixels per second. A horizontal speed above 600 that beats the
                // vertical one starts a slide, and so does a drag past the touch slop that is more
                // horizontal than vertical.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                if (Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    sliding = true;
                    // Returning true routes the rest of the gesture to onTouchEvent.
                    return true;
                } else if (touchSlop <= Math.abs(x - downX) && Math.abs(x - downX) > Math.abs(y - downY)) {
                    sliding = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * intercept about the judging about the sliding is handled here
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (sliding && slidingPosition != NO_POSITION) {
            float x = ev.getX();
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (menuWidth != -1) {
                        // dx is positive when the finger moves left, which reveals more of the
                        // menu.
                        float dx = lastX - x;
                        // scrollX stays in (0, menuWidth]. A step that would leave that range is
                        // dropped, not clamped: menuWidth 200, scrollX 190 and dx 15 give 205, so
                        // nothing moves.
                        if (slidingView.getScrollX() + dx <= menuWidth && slidingView.getScrollX() + dx > 0) {
                            slidingView.scrollBy((int) dx, 0);
                        }
                        lastX = x;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (menuWidth != -1) {
                        int scrollX = slidingView.getScrollX();
                        velocityTracker.computeCurrentVelocity(1000);
                        // A fast fling left opens and a fast fling right closes. Otherwise the row
                        // snaps open once at least half is revealed. Duration in ms equals the
                        // distance: scrollX 120 with menu 200 opens over 80 ms.
                        if (velocityTracker.getXVelocity() < -600) {
                            scroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs(menuWidth - scrollX));
                        } else if (velocityTracker.getXVelocity() >= 600) {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        } else if (scrollX >= menuWidth / 2) {
                            scroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs(menuWidth - scrollX));
                        } else {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        }
                        invalidate();
                    }
                    // Resets the slide state, so the next gesture must be intercepted again.
                    menuWidth = -1;
                    sliding = false;
                    slidingPosition = NO_POSITION;
                    recycleVelocityTracker();
                    break;
            }
            return true;
        } else {
            // Any touch that is not part of a slide closes the open row.
            closeSlidingView();
            recycleVelocityTracker();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * close the sliding view
     */
    public void closeSlidingView() {
        if (slidingView != null) {
            if (slidingView.getScrollX() != 0) {
                slidingView.scrollTo(0, 0);
            }
        }
    }
}
