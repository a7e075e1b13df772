/*
 * Pull-to-refresh container that holds one content child plus a CircleRefreshView it creates
 * itself. The refresh view starts translated above the top by its own height. A downward pull
 * moves the view down at 0.6 of the pull distance; the pull comes either from this layout's own
 * touch handling or from nested scroll the content could not use. On release the view either
 * animates back or goes through setRefreshing(true). Both input paths share the flags refreshing,
 * animating, dragging and nestedScrolling, and no new pull starts while any of them blocks it.
 * Before each frame the pull progress is reported to a PullDegreeListener.
 */
package com.ixvivel.android.modules.profile.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

import app.util.common.AppUtils;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.pribevel.common.utils.ScreenUtils;

import skin.support.widget.SkinCompatViewGroup;

public class CircleRefreshLayout extends SkinCompatViewGroup implements NestedScrollingParent2 {

    private final String TAG = CircleRefreshLayout.class.getSimpleName();

    /**
     * Position of refreshView among the children, recomputed on each measure. It stays -1 until
     * then, which makes getChildDrawingOrder keep the normal order.
     */
    private int refreshViewIndex = -1;
    CircleRefreshView refreshView;
    /**
     * 内容布局
     */
    public View contentView;

    /**
     * Fixed measured size of the refresh view, converted from dp once when the layout is built.
     */
    int refreshWidth = ScreenUtils.dpToPx(getContext(), 100.0F);
    int refreshHeight = ScreenUtils.dpToPx(getContext(), 100.0F);

    /**
     * Resting translationY that puts the refresh view fully above the top. It depends on
     * refreshHeight being initialised on the line above. maxDistance caps how far down the view
     * can be pulled.
     */
    int hiddenOffset = -refreshHeight;
    int maxDistance = ScreenUtils.dpToPx(getContext(), 150.0F);
    /**
     * Set while a move-in, release or reset animation runs, and both touch paths are blocked while
     * it is true. It is package-visible so ResetOnAnimationEndListener can clear it.
     */
    boolean animating = false;
    /**
     * 是否刷新
     */
    private boolean refreshing;
    /**
     * 是否正在拖动
     */
    private boolean dragging;

    /**
     * Y of the active pointer that the pull distance is measured from. It is shifted when the drag
     * starts and when the active pointer changes, so the distance does not jump.
     */
    private float dragStartY;
    /**
     * Down position of the first pointer, used only to spot a mostly horizontal gesture.
     */
    private float initialX;
    private float initialY;
    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;

    private int touchSlop;

    /**
     * Once set, the rest of the gesture is left to the children until the next ACTION_DOWN.
     */
    private boolean horizontalScroll;

    public CircleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();

        // Clears the skip-draw flag that view groups carry by default.
        setWillNotDraw(false);

        // Created here instead of in XML and added as the first child, hidden above the top.
        // onFinishInflate later moves it to the end of the child list.
        refreshView = new CircleRefreshView(getContext());
        refreshView.setTranslationY(hiddenOffset);
        addView(refreshView);
    }

    /**
     * Reports the pull degree before every frame, so the listener also sees the translation while
     * an animator moves the view. Returning true lets the draw go ahead.
     */
    class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        @Override
        public boolean onPreDraw() {
            notifyPullDegree();
            return true;
        }
    }

    /**
     * Ends a pull. From half of maxDistance upward it starts refreshing; below that it animates
     * the view back to hiddenOffset in 80 ms. With maxDistance 150 the threshold is translationY
     * 75, which from hiddenOffset -100 needs a pull of about 292 px (292 × 0.6 − 100 ≈ 75).
     */
    private void releaseDrag() {
        if (refreshView.getTranslationY() >= maxDistance * 0.5f) {
            setRefreshing(true);
        } else {
            // This branch clears refreshing directly, without the listener callbacks that
            // setRefreshing would make.
            refreshing = false;

            // Cancelling an Animator also calls its onAnimationEnd, so the old listener clears
            // animating as well before the new animator starts.
            if (releaseAnimator != null) {
                releaseAnimator.cancel();
                animating = false;
            }

            releaseAnimator = ObjectAnimator
                .ofFloat(refreshView, "translationY", refreshView.getTranslationY(), hiddenOffset);
            releaseAnimator.setDuration(80);
            AppUtils.setAccelerateInterpolator(releaseAnimator);
            releaseAnimator.addListener(new ResetOnAnimationEndListener(this));
            releaseAnimator.start();

            animating = true;
        }
    }

    /**
     * Degree is 0 at hiddenOffset and 1 at maxDistance, linear in between. With hiddenOffset -100
     * and maxDistance 150, translationY 75 gives 175 / 250 = 0.7.
     */
    private void notifyPullDegree() {
        // Nothing is reported until a content child exists.
        if (contentView == null) {
            findContentView();
        }
        if (contentView == null) {
            return;
        }
        if (refreshView != null) {
            float distance = refreshView.getTranslationY() - hiddenOffset;
            float degree = distance / (maxDistance - hiddenOffset);
            Logger.debug("ooo distance: " + distance + " degree: " + degree);
            if (pullDegreeListener != null) {
                pullDegreeListener.onPullDegreeChanged(degree);
            }
        }
    }

    /**
     * Snaps the view back without animation and drops any nested pull distance.
     */
    private void resetViewPosition() {
        refreshView.setTranslationY(hiddenOffset);
        nestedOffset = 0;
    }

    /**
     * Maps drawing positions so that refreshView is drawn last and the other children keep their
     * order. With three children and refreshViewIndex 0, positions 0, 1 and 2 give children 1, 2
     * and 0.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int poisition) {
        if (refreshViewIndex < 0) {
            return poisition;
        } else if (poisition == childCount - 1) {
            return refreshViewIndex;
        } else if (poisition >= refreshViewIndex) {
            return poisition + 1;
        } else {
            return poisition;
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedHelper.getNestedScrollAxes();
    }

    /**
     * Registered on each attach and removed on detach, reusing one listener instance.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (preDrawListener == null) {
            preDrawListener = new PreDrawListener();
        }
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * A nested scroll still open at detach is closed here, so nestedScrolling does not stay set
     * and block later touches. resetViewPosition first zeroes nestedOffset, so closing the scroll
     * starts no release.
     */
    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetViewPosition();
        if (preDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        if (nestedScrollTarget != null) {
            onStopNestedScroll(nestedScrollTarget);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Moves refreshView after the inflated children in child order, so it is drawn over them.
        refreshView.bringToFront();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // 没动画、不刷新、没有内嵌滑动
        if (!isEnabled() || canChildScrollUp() || refreshing || nestedScrolling || animating) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // dragStartY uses the tracked pointer while initialX and initialY use the first
                // pointer; on a down event these are the same.
                activePointerId = ev.getPointerId(0);
                dragging = false;
                final int pDown = ev.findPointerIndex(activePointerId);
                if (pDown < 0) {
                    return false;
                }
                dragStartY = ev.getY(pDown);
                initialX = ev.getX();
                initialY = ev.getY();
                horizontalScroll = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalScroll) {
                    return false;
                }
                if (activePointerId == -1) {
                    Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }
                int pMove = ev.findPointerIndex(activePointerId);
                if (pMove < 0) {
                    return false;
                }
                final float yMove = ev.getY(pMove);
                float xMove = ev.getX();
                float yMoveAll = ev.getY();

                float xDiffAll = Math.abs(xMove - initialX);
                float yDiffAll = Math.abs(yMoveAll - initialY);
                // A move counts as horizontal once it passes the slop and is wider than tall; for
                // example, 20 px across and 5 px down with a slop of 8.
                if (xDiffAll > touchSlop && xDiffAll > yDiffAll) {
                    horizontalScroll = true;
                    return false;
                }
                // Interception begins once the vertical pull passes touch slop, and from then on
                // onTouchEvent receives the events.
                updateDragState(yMove);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = -1;
                break;
        }

        return dragging;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Get the width and height of the layout
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        if (this.contentView == null) {
            this.findContentView();
        }
        if (contentView == null) {
            return;
        }
        // Content fills the area inside the padding. The refresh view is centred horizontally at
        // the top, and where it actually shows comes only from its translationY.
        View child = this.contentView;
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();
        child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);

        int refWidth = refreshView.getMeasuredWidth();
        int refHeight = refreshView.getMeasuredHeight();
        refreshView.layout(width / 2 - refWidth / 2, 0, width / 2 + refWidth / 2, refHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this layout's own size, and the children are then sized from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.contentView == null) {
            this.findContentView();
        }
        // With no content child, measuring stops here and refreshView is not measured either.
        if (contentView == null) {
            return;
        }
        contentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth()
                        - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight()
                - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        refreshView.measure(MeasureSpec.makeMeasureSpec(refreshWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(refreshHeight, MeasureSpec.EXACTLY));

        // Recomputed on every pass because children can be added, removed or reordered between
        // measures.
        refreshViewIndex = -1;
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) == refreshView) {
                refreshViewIndex = index;
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (!isEnabled() || canChildScrollUp() || refreshing || nestedScrolling || animating) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex < 0) {
                        Log.e(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                        return false;
                    }

                    final float y = ev.getY(pointerIndex);
                    updateDragState(y);
                    // The view follows the pull only while yDiff is positive. Moving back above
                    // the start returns false and leaves the view where it is.
                    if (dragging) {
                        float yDiff = y - dragStartY;
                        if (yDiff > 0) {
                            moveRefreshView(yDiff);
                        } else {
                            return false;
                        }
                    }
                }
                break;
            // A new pointer takes over the drag, and dragStartY shifts by the gap between the two
            // pointers so the pull distance stays the same. With dragStartY 100, the old pointer
            // at 300 and the new one at 250, dragStartY becomes 50 and the distance stays 200.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                if (index < 0) {
                    Log.e(TAG, "Got ACTION_POINTER_DOWN event but have an invalid action index.");
                    return false;
                }
                final int oldIndex = ev.findPointerIndex(activePointerId);
                if (oldIndex >= 0) {
                    dragStartY += ev.getY(index) - ev.getY(oldIndex);
                }
                activePointerId = ev.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            // Lifting the finger after a drag hands the current position to releaseDrag.
            case MotionEvent.ACTION_UP: {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    Log.e(TAG, "Got ACTION_UP event but don't have an active pointer id.");
                    return false;
                }
                if (dragging) {
                    final float y = ev.getY(pointerIndex);
                    dragging = false;
                    releaseDrag();
                }
                activePointerId = -1;
                return false;
            }

            // A cancelled drag snaps back at once, with no animation and no refresh.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    resetViewPosition();
                }
                activePointerId = -1;
                return false;
        }

        return true;
    }

    /**
     * Starts a drag once the pull exceeds touch slop, and moves the start down by the slop so the
     * measured pull begins near zero instead of jumping. With slop 8, start 100 and y 110,
     * dragStartY becomes 108 and the pull is 2.
     */
    private void updateDragState(float y) {
        float yDiff = y - dragStartY;
        if (yDiff > touchSlop && !dragging) {
            dragStartY += touchSlop;
            dragging = true;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The request is passed to the parent only when there is no content view or
        // ViewCompat.isNestedScrollingEnabled(contentView) holds. Otherwise it is dropped.
        if (contentView == null || ViewCompat.isNestedScrollingEnabled(contentView)) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Disabling also hides a pulled-out view; re-enabling changes nothing else.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            resetViewPosition();
        }
    }

    /**
     * When the active pointer lifts, the other one of the first two pointers takes over, and
     * dragStartY is shifted so the pull distance is kept.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            dragStartY += ev.getY(newPointerIndex) - ev.getY(pointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Maps a pull distance to a translationY of 0.6 times the distance from hiddenOffset, capped
     * at maxDistance. With hiddenOffset -100 and maxDistance 150, a pull of 200 gives 20, and any
     * pull of about 417 or more gives 150.
     */
    private void moveRefreshView(float distance) {
        int offset = (int) (distance * 0.6f + hiddenOffset);
        offset = Math.min(offset, maxDistance);
        refreshView.setTranslationY(offset);
    }

    /**
     * Each animator is kept so that a new run of the same kind can cancel the old one first.
     */
    private ObjectAnimator refreshAnimator;
    private ObjectAnimator releaseAnimator;
    private ObjectAnimator resetAnimator;

    /**
     * Does nothing when the state is unchanged. Starting moves the view to translationY 0 in 150
     * ms, then shows the spinner and calls onRefresh. Stopping hides the spinner, calls
     * onRefreshReset, and moves the view back to hiddenOffset in 150 ms before snapping its
     * position and clearing animating.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshView == null) {
            return;
        }
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (this.refreshing) {
            AnimatorListenerAdapter addEndAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    refreshView.showLoading();
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                        CircleRefreshLayout.this.animating = false;
                    }
                }
            };

            if (refreshAnimator != null) {
                refreshAnimator.cancel();
                animating = false;
            }
            refreshAnimator = ObjectAnimator
                    .ofFloat(refreshView, "translationY", refreshView.getTranslationY(), 0);
            refreshAnimator.setDuration(150);
            refreshAnimator.setInterpolator(new DecelerateInterpolator());
            refreshAnimator.addListener(addEndAdapter);
            refreshAnimator.start();

            animating = true;
        } else {
            refreshView.hideLoading();
            if (refreshListener != null) {
                refreshListener.onRefreshReset();
            }
            AnimatorListenerAdapter resetEndAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    resetViewPosition();
                    CircleRefreshLayout.this.animating = false;
                }
            };

            // A move-in still running is dropped with its listener, so it shows no loading and
            // starts no refresh after this stop.
            if (refreshAnimator != null) {
                refreshAnimator.removeAllListeners();
                refreshAnimator.cancel();
            }
            if (resetAnimator != null) {
                resetAnimator.cancel();
                animating = false;
            }
            resetAnimator = ObjectAnimator
                    .ofFloat(refreshView, "translationY", refreshView.getTranslationY(),
                            hiddenOffset);
            resetAnimator.setDuration(150);
            AppUtils.setAccelerateInterpolator(resetAnimator);
            resetAnimator.addListener(resetEndAdapter);
            resetAnimator.start();

            animating = true;
        }
    }

    /**
     * 由内嵌滚动容器处理
     */
    private boolean nestedScrolling;
    /**
     * 内嵌的当前由它处理滚动的子布局
     */
    private View nestedScrollTarget;
    /**
     * Pull distance collected from unconsumed nested scroll. It is positive only while the content
     * has been pulled past its top, and upward scrolls drain it first.
     */
    private float nestedOffset;
    private NestedScrollingParentHelper nestedHelper = new NestedScrollingParentHelper(this);

    /**
     * Receives the degree from notifyPullDegree before every frame, even when the value has not
     * changed.
     */
    public interface PullDegreeListener {
        public void onPullDegreeChanged(float degree);
    }

    /**
     * 监听刷新状态改变，刷新开始和刷新结束都会回调
     */
    public interface RefreshListener {
        /**
         * Called once the refresh view has moved into place and refreshing starts.
         */
        void onRefresh();

        /**
         * Called when refreshing stops, before the view is hidden again.
         */
        void onRefreshReset();
    }

    private PullDegreeListener pullDegreeListener;
    private RefreshListener refreshListener;
    private PreDrawListener preDrawListener;

    /*
    ******************************  NestedScrolling  ******************************
     */

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, 0);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, 0);
    }

    /**
     * Flings are not consumed here, so the content flings as usual.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    /**
     * While the view is pulled out, upward scroll is taken from nestedOffset first, so the content
     * does not scroll until the view is back at rest. With nestedOffset 30, a dy of 50 consumes 30
     * and empties it; a dy of 10 consumes 10 and leaves 20.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // 手指向上滑
        if (dy > 0 && nestedOffset > 0) {
            if (dy > nestedOffset) {
                consumed[1] = (int) nestedOffset;
                nestedOffset = 0;
            } else {
                nestedOffset -= dy;
                consumed[1] = dy;
            }
            moveRefreshView(nestedOffset);
            notifyPullDegree();
        }
    }

    /**
     * Downward scroll the content could not use while at its top is added to nestedOffset and
     * moves the view like a touch pull.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        // 手指向下滑，需要已经到达顶部，准备拉刷新的移动高度
        if (dyUnconsumed < 0 && !canChildScrollUp()) {
            nestedOffset += Math.abs(dyUnconsumed);
            moveRefreshView(nestedOffset);
            notifyPullDegree();
        }
    }

    /**
     * Each accepted nested scroll starts from zero offset and sets nestedScrolling, which turns
     * off this layout's own touch handling until the scroll stops.
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        nestedHelper.onNestedScrollAccepted(child, target, axes, type);
        nestedOffset = 0;
        nestedScrolling = true;
        nestedScrollTarget = target;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child, target, axes, 0);
    }

    /**
     * Refused while disabled or refreshing, so a running refresh ignores nested pulls, and
     * non-touch scroll from a fling never moves the view.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // only vertical, touch-driven nested scrolls
        return isEnabled() && !refreshing && (axes & View.SCROLL_AXIS_VERTICAL) != 0
            && type == 0;
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, 0);
    }

    /**
     * Ending a nested scroll with the view pulled out decides between refresh and return through
     * releaseDrag, just as lifting a finger does.
     */
    @Override
    public void onStopNestedScroll(View target, int type) {
        nestedHelper.onStopNestedScroll(target, type);
        nestedScrolling = false;
        nestedScrollTarget = null;
        if (nestedOffset > 0) {
            releaseDrag();
            nestedOffset = 0;
        }
    }

    /*
    ******************************  NestedScrolling  ******************************
     */

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullDegreeListener(
            PullDegreeListener pullDegreeListener) {
        this.pullDegreeListener = pullDegreeListener;
    }

    /**
     * Checks the content itself when it is a ListView, RecyclerView or NestedScrollView; otherwise
     * it checks the first such direct child of a content ViewGroup. Any other content counts as
     * unable to scroll up, so a pull can always start.
     */
    private boolean canChildScrollUp() {
        if (contentView instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) contentView, -1);
        }
        if (contentView instanceof RecyclerView || contentView instanceof NestedScrollView) {
            return contentView.canScrollVertically(-1);
        }
        if (contentView instanceof ViewGroup) {
            int count = ((ViewGroup) contentView).getChildCount();
            for (int i = 0; i < count; i++) {
                View viewChild = ((ViewGroup) contentView).getChildAt(i);
                if (viewChild instanceof ListView) {
                    return ListViewCompat.canScrollList((ListView) viewChild, -1);
                } else if (viewChild instanceof RecyclerView || viewChild instanceof NestedScrollView) {
                    return viewChild.canScrollVertically(-1);
                }
            }
        }
        return false;
    }

    /**
     * Picks the first child that is not refreshView and keeps it; later changes to the children do
     * not replace it.
     */
    private void findContentView() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (!childView.equals(refreshView)) {
                    contentView = childView;
                    break;
                }
            }
        }
    }
}
