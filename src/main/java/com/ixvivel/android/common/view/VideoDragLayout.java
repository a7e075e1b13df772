/*
 * RelativeLayout that sorts a touch gesture into vertical, dragging right or dragging left, and
 * reports horizontal drags to a DragListener. onTouchEvent feeds each event to a ViewDragHelper
 * (unless told to ignore it) and to a gesture detector, then measures raw movement from the down
 * point against a 30 dp threshold to pick dragMode. The first inflated child carries a layout
 * listener that holds its top at childTop while the helper is dragging, and computeScroll keeps
 * requesting layout while the helper settles. setLocked turns off both interception and touch
 * handling.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.customview.widget.ViewDragHelper;

import com.pribevel.common.utils.ScreenUtils;

public class VideoDragLayout extends RelativeLayout {

    /**
     * Static, so it is converted to pixels once, when the class loads.
     */
    private static final float dragThreshold = ScreenUtils.dpToPx(30);

    DragListener listener;
    View child;

    /**
     * Top position the child is pinned to by the layout listener while a drag is in progress.
     */
    int childTop;
    int savedOffset = 0;
    int edgeWidth = 0;
    boolean opened = false;

    ViewDragHelper dragHelper;
    private GestureDetectorCompat gestureDetector;

    private boolean locked = false;
    private boolean ignoreDragHelper = false;
    private float downX, downY;
    /**
     * Usable screen width, used to express a leftward drag as the distance remaining from the
     * right edge.
     */
    private int screenWidth = 0;

    // 0: none, 1: vertical, 2: dragging right, 3: dragging left
    private int dragMode = 0;

    /**
     * Within this class, onDragModeChanged, onDragging and onDragReleased are called, each with
     * dragMode 2 or 3.
     */
    public interface DragListener {

        void onDragStart();

        void onDragging(float ratio, int dragMode);

        void onDragEnd();

        void onDragModeChanged(int dragMode);

        void onDragReleased(float ratio, int dragMode);

    }

    private View.OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v,
                                   int l,
                                   int t,
                                   int r,
                                   int b,
                                   int oldL,
                                   int oldT,
                                   int oldR,
                                   int oldB) {
            // A layout pass during an active drag would move the child; resetting its top to
            // childTop keeps it where the drag has it.
            if (dragHelper != null && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                v.setTop(childTop);
            }
        }
    };

    public VideoDragLayout(Context context) {
        this(context, null);
    }

    public VideoDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        edgeWidth = ScreenUtils.getScreenWidth(context) / 3;
        screenWidth = ScreenUtils.getUsableWidth(context);
        gestureDetector = new GestureDetectorCompat(context, new VideoDragGestureListener(this));
        dragHelper = ViewDragHelper.create(this, 1.0f, new VideoDragCallback(this));
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper == null) {
            return;
        }
        // While the helper is still settling, another layout is requested so the child's position
        // keeps updating frame by frame.
        if (dragHelper.continueSettling(true)) {
            requestLayout();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first prevents a second registration when attach follows onFinishInflate, which
        // already added the listener.
        if (this.child != null) {
            this.child.removeOnLayoutChangeListener(this.layoutChangeListener);
            this.child.addOnLayoutChangeListener(this.layoutChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.child != null) {
            this.child.removeOnLayoutChangeListener(this.layoutChangeListener);
        }
    }

    /**
     * Only the first child from XML gets the layout listener. It is removed on detach and added
     * again on attach.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        child = getChildAt(0);
        if (this.child != null) {
            this.child.addOnLayoutChangeListener(this.layoutChangeListener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper always sees the event so its tracking stays current; locking only suppresses
        // the result.
        return dragHelper.shouldInterceptTouchEvent(ev) && !locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means this view gets no further events of the current gesture.
        if (locked || dragHelper == null || gestureDetector == null) {
            return false;
        }

        // With the helper ignored, gesture detection and mode classification below still run.
        if (!ignoreDragHelper) {
            dragHelper.processTouchEvent(event);
        }

        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the offsets are not affected by this view
                // moving during the drag.
                dragMode = 0;
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (dragMode == 0) {
                    // Vertical is tested first, so a diagonal move of dx = 40 dp and dy = 35 dp
                    // becomes mode 1, and horizontal modes require vertical movement under 30 dp.
                    if (Math.abs(dy) >= dragThreshold) {
                        dragMode = 1;
                        return true;
                    } else if (dx >= dragThreshold) {
                        dragMode = 2;
                        if (listener != null) {
                            listener.onDragModeChanged(dragMode);
                        }
                        return true;
                    } else if (dx <= -dragThreshold) {
                        dragMode = 3;
                        if (listener != null) {
                            listener.onDragModeChanged(dragMode);
                            return true;
                        }
                    } else {
                        // Movement still below the threshold is consumed so the gesture stays with
                        // this view.
                        return true;
                    }
                } else if (dragMode == 2) {
                    if (listener != null) {
                        listener.onDragging(dx, dragMode);
                    }
                    return true;
                } else if (dragMode == 3) {
                    if (listener != null) {
                        // Leftward drags report the width minus the distance moved: with a 1080 px
                        // width and dx = -200 the listener gets 880, while rightward drags report
                        // dx itself.
                        listener.onDragging(screenWidth - Math.abs(dx), dragMode);
                        return true;
                    }
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release both directions report the absolute distance, unlike onDragging,
                // which reports a remaining width for leftward drags.
                dx = Math.abs(event.getRawX() - downX);
                if (dragMode == 2) {
                    if (listener != null) {
                        listener.onDragReleased(dx, dragMode);
                    }
                } else if (dragMode == 3) {
                    if (listener != null) {
                        listener.onDragReleased(dx, dragMode);
                    }
                }

                // Cleared so the next gesture starts unclassified even when the gesture ends in a
                // cancel.
                dragMode = 0;
                break;
            default:
                break;
        }
        return true;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * When set, touch events no longer reach the ViewDragHelper, while the listener callbacks
     * above still fire.
     */
    public void setIgnoreDragHelper(boolean ignoreDragHelper) {
        this.ignoreDragHelper = ignoreDragHelper;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setDragListener(DragListener dragListener) {
        this.listener = dragListener;
    }

    public void onDragStateChanged(boolean dragging) {
    }
}
