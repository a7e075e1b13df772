/*
 * Stacks two ViewGroup children and lets the user drag the second one horizontally, sliding it
 * right to uncover the first and back again. Touches are screened in onInterceptTouchEvent and
 * then passed to a ViewDragHelper. Its DragCallback limits the movement and, on release, chooses
 * to show or hide the panel; smoothSlideViewTo starts the settle and computeScroll keeps it
 * running frame by frame. panelState holds the chosen position, so onLayout can re-place the panel
 * after each layout pass and the position survives instance-state saving.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class DragRightLayout extends FrameLayout
{
    private View leftPanel;
    private View rightPanel;

    /**
     * Distance between the right panel's shown left edge (0) and its hidden left edge; set to the
     * left panel's measured width.
     */
    private int slideRange;

    private ViewDragHelper dragHelper;

    private final static int PANEL_SHOW = 2;

    private final static int PANEL_HIDE = 1;

    /**
     * Either PANEL_SHOW or PANEL_HIDE. It is set before any slide starts, so a layout pass during
     * the animation snaps the panel straight to its target.
     */
    private int panelState;

    /**
     * Measured size of the left panel, reused as the right panel's bounds whenever it is placed
     * directly.
     */
    private int panelWidth, panelHeight;

    int touchStartX;

    int touchStartY;

    /**
     * Set once a move passes the horizontal threshold; every later event of the gesture is then
     * intercepted until the next ACTION_DOWN clears it.
     */
    boolean isDragging;

    private GestureDetectorCompat gestureDetector;
    public DragRightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public DragRightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        panelState = PANEL_SHOW;
        isDragging = false;
        gestureDetector = new GestureDetectorCompat(context, new ScrollGestureListener());
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Advances a settle started by smoothSlideViewTo; while it returns true another frame is
        // requested, which calls back here.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // The default pass does not freeze or thaw the children; their states travel inside
        // SavedState, which this view fills and reads itself.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The first child becomes the left panel and the second the sliding right panel; extra
        // children get no role here.
        if(getChildCount() < 2) {
            throw new IllegalStateException("you need 2 children at least!");
        }

        if(!(getChildAt(0) instanceof ViewGroup) ||
                !(getChildAt(1) instanceof ViewGroup)) {
            throw new IllegalStateException("左右面板必须是ViewGroup的子类!");
        }

        leftPanel = getChildAt(0);
        rightPanel = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchStartX = (int) ev.getX();
                touchStartY = (int) ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                int deltaX = x - touchStartX;
                int deltaY = y - touchStartY;
                // A move counts as a drag when it is more horizontal than vertical and more than
                // 20 px from the down point; dx 25, dy 10 qualifies, while dx 15, dy 2 does not.
                if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > 20){
                    isDragging = true;
                }
                break;
        }
        boolean result = false;
        if(isDragging){
            result = true;
        }else {
            // Below the threshold, interception needs both the drag helper's consent and a mostly
            // horizontal scroll from the gesture detector.
            result = dragHelper.shouldInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places the children first; the right panel is then moved, without animation,
        // to match panelState.
        super.onLayout(changed, left, top, right, bottom);

        if(panelState == PANEL_HIDE) {
            hideRightPanel(false);
        } else if(panelState == PANEL_SHOW) {
            showRightPanel(false);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        if(!(state instanceof SavedState)) {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(ss.childrenStates);
        }

        // Only the field changes here; the panel moves to the restored position on the next
        // onLayout.
        panelState = ss.menustate;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.menustate = panelState;

        // All children save into one array keyed by view id, so the ids must differ for entries
        // not to overwrite each other.
        ss.childrenStates = new SparseArray();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(ss.childrenStates);
        }

        return ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        panelWidth = leftPanel.getMeasuredWidth();
        panelHeight = leftPanel.getMeasuredHeight();

        slideRange = panelWidth;
    }

    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Exceptions from the drag helper are printed and swallowed; returning true keeps the
            // rest of the gesture coming here.
            dragHelper.processTouchEvent(event);
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }


    private void showRightPanel(boolean smooth) {
        int oldState = panelState;
        panelState = PANEL_SHOW;

        if(smooth) {
            if(dragHelper.smoothSlideViewTo(rightPanel, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Shown position: left 0, covering the left panel.
            rightPanel.layout(0, 0, panelWidth, panelHeight);
        }
    }

    private void hideRightPanel(boolean smooth) {
        int oldState = panelState;
        panelState = PANEL_HIDE;

        if(smooth) {
            if(dragHelper.smoothSlideViewTo(rightPanel, slideRange, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Hidden position: shifted right by slideRange, so the left panel is uncovered.
            rightPanel.layout(slideRange, 0, panelWidth + slideRange, panelHeight);
        }
    }

    class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int finalLeft = child.getLeft();
            // The left panel is pinned at 0; the right panel cannot go left of 0 and has no right
            // limit while being dragged.
            if(child == leftPanel) {
                return 0;
            }else if(child == rightPanel){
                if(left < 0){
                    return 0;
                }
            }
            return left;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

            int rightLeft = rightPanel.getLeft();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            clearDragState();

            // 0.) if it's a swipe right, always hide
            if(xvel > 0) {
                hideRightPanel(true);
            }

            // 1.) if it's a swipe left, always show
            else if(xvel < 0) {
                showRightPanel(true);
            }

            // 2.) if it's stopped past 30% of the range, hide
            else {
                // With slideRange 300, a release at zero velocity and left 120 passes 90 and
                // hides; at left 60 the panel slides back to 0.
                if(releasedChild.getLeft() > slideRange * 0.3) {
                    hideRightPanel(true);
                }

                // 3.) otherwise, show the right panel unless it's fully hidden
                else  {
                    if(rightPanel.getLeft() < slideRange) {
                        showRightPanel(true);
                    }
                }
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the drag helper count horizontal moves past touch slop as
            // drags.
            return slideRange;
        }

    }

    private void clearDragState() {

    }

    static class SavedState extends BaseSavedState {

        int menustate;
        SparseArray childrenStates;

        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR =
                new Parcelable.ClassLoaderCreator<SavedState>() {

                    @Override
                    public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                        return new SavedState(in, loader);
                    }

                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        return createFromParcel(source, null);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the super state, in the same order the Parcel constructor reads them
            // back.
            out.writeInt(menustate);
            out.writeSparseArray(childrenStates);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in, ClassLoader loader) {
            super(in);

            menustate = in.readInt();
            childrenStates = in.readSparseArray(loader);
        }
    }


    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceY) <= Math.abs(distanceX);
        }
    }
}
