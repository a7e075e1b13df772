/*
 * Implements pull-to-refresh around one content view, using a SimpleRefreshView indicator that the
 * constructor creates and hides above the content with a negative translationY. A pull arrives in
 * one of two ways: through this layout's own touch handling when the content cannot scroll up, or
 * as unconsumed downward nested scroll from a scrolling child. Both paths set the indicator's
 * translation through moveRefreshView, and a pre-draw listener then shifts the content by the same
 * amount. On release, finishPull either starts a refresh or animates the indicator back out. A
 * refresh animates the indicator into view and then calls the RefreshListener. The refreshing,
 * animating and nestedScrolling flags block touch handling while set.
 */
package androidx.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.common.AppUtils;

import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.pribevel.common.utils.ScreenUtils;

import skin.support.widget.SkinCompatViewGroup;

public class NonoRefreshLayout extends SkinCompatViewGroup implements androidx.core.view.NestedScrollingParent2 {
    private final String TAG = NonoRefreshLayout.class.getSimpleName();

    //define sub views
    SimpleRefreshView refreshView;
    /**
     * Chosen by ensureContentView as the first child that is not the indicator; canChildScrollUp,
     * layout and updatePullPosition all act on it.
     */
    public View contentView;
    /**
     * Child index of the indicator, recorded at the end of onMeasure for getChildDrawingOrder; -1
     * until it is found.
     */
    private int refreshViewIndex = -1;
    /**
     * Indicator size in pixels, applied as exact measure specs in onMeasure.
     */
    int refreshViewWidth = ScreenUtils.dp2px(getContext(), 41.0F);
    int refreshViewHeight = ScreenUtils.dp2px(getContext(), 55.0F);
    int refreshViewOffset = -refreshViewHeight;// 隐藏刷新控件的偏移 -height
    /**
     * Caps the indicator's translation in moveRefreshView. Half of it is the translation
     * finishPull needs before it starts a refresh, so with a 55dp indicator the pull has to go
     * from -55dp to 75dp.
     */
    int maxPullDistance = ScreenUtils.dp2px(getContext(), 150.0F);

    //define touch enevts
    private PreDrawListener preDrawListener;
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll; while set, the direct touch
     * handlers return false, so only the nested path moves the indicator.
     */
    private boolean nestedScrolling;
    private boolean beingDragged;
    /**
     * Kept so onDetachedFromWindow can end a nested scroll that is still running.
     */
    private View nestedScrollTarget;
    /**
     * Pixels of downward overscroll gathered in onNestedScroll and given back in
     * onNestedPreScroll; moveRefreshView turns this value into indicator translation.
     */
    private float overscrollOffset;
    private int touchSlop;
    private float downX;
    private float downY;
    private float downPointerY;// 手指按下时第一根手指相对y

    //flags
    private boolean refreshing;
    boolean animating = false;// 是否正在执行刷新控件的动画
    /**
     * Set once a move passes touch slop more sideways than vertically; interception then stays off
     * until the next ACTION_DOWN clears it.
     */
    private boolean horizontalScroll;

    //animation controls
    private ObjectAnimator resetAnimator;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    //callback
    private RefreshListener refreshListener;

    //touch
    private int activePointerId = INVALID_POINTER;
    /**
     * The Nested Scroll Helper
     */
    private final NestedScrollingParentHelper nestedScrollHelper = new NestedScrollingParentHelper(this);
    private static final int INVALID_POINTER = -1;

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public NonoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();

        setWillNotDraw(false);

        // The indicator is added here, before any inflated children, and starts hidden at
        // refreshViewOffset.
        refreshView = new SimpleRefreshView(getContext());
        refreshView.setTranslationY(refreshViewOffset);
        addView(refreshView);
    }

    // Checks the content view, or its first list-like child, for room to scroll up.
    private boolean canChildScrollUp() {
        if (contentView instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) contentView, -1);
        }
        // RecyclerView and NestedScrollView content answer directly at the end. Any other
        // ViewGroup is searched for its first list-like direct child. Anything else, including a
        // null content view, counts as unable to scroll up.
        if (!(contentView instanceof RecyclerView) && !(contentView instanceof NestedScrollView)) {
            if (contentView instanceof ViewGroup) {
                int childCount = ((ViewGroup) contentView).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = ((ViewGroup) contentView).getChildAt(i);
                    if (child instanceof ListView) {
                        return ListViewCompat.canScrollList((ListView) child, -1);
                    }
                    if (child instanceof RecyclerView || child instanceof NestedScrollView) {
                        return child.canScrollVertically(-1);
                    }
                }
            }
            return false;
        }
        return contentView.canScrollVertically(-1);
    }

    /**
     * Picks the first child that is not the indicator, and does nothing once contentView is
     * already set.
     */
    private void ensureContentView() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!child.equals(refreshView)) {
                    this.contentView = child;
                    return;
                }
            }
        }
    }


    /**
     * Decides how a pull ends. At or beyond half of maxPullDistance it starts refreshing;
     * otherwise it animates the indicator back to refreshViewOffset over 80ms. The cancel and end
     * callbacks both call resetPosition, so an interrupted reset still leaves the indicator hidden
     * and overscrollOffset at 0.
     */
    private void finishPull() {
        if (refreshView.getTranslationY() >= maxPullDistance * 0.5f) {
            setRefreshing(true);
        } else {
            refreshing = false;
            if (resetAnimator != null) {
                resetAnimator.cancel();
                animating = false;
            }
            resetAnimator =
                    ObjectAnimator.ofFloat(refreshView, "translationY", refreshView.getTranslationY(),
                            refreshViewOffset);
            resetAnimator.setDuration(80);
            AppUtils.setAccelerateInterpolator(resetAnimator);
            resetAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    resetPosition();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resetPosition();
                }
            });
            resetAnimator.start();
            animating = true;
        }
    }

    /**
     * Moves the content down by how far the indicator sits below its hidden offset, so the content
     * stays just under it. For example, hidden at -55dp gives 0, fully shown at 0 gives 55dp, and
     * the 150dp cap gives 205dp.
     */
    private void updatePullPosition() {
        if (contentView == null) {
            ensureContentView();
        }

        if (contentView == null || refreshView == null) {
            return;
        }
        float depth = refreshView.getTranslationY();
        contentView.setTranslationY(depth - refreshViewOffset);
    }

    /**
     * Snaps back without animation and clears the nested overscroll, so the next pull starts from
     * zero.
     */
    private void resetPosition() {
        refreshView.setTranslationY(refreshViewOffset);
        overscrollOffset = 0;
    }

    /**
     * Draws the indicator last and moves each child that came after it up one slot. With 3
     * children and the indicator at index 0, draw slots 0, 1, 2 map to children 1, 2, 0.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (refreshViewIndex < 0) {
            return i;
        } else if (i == childCount - 1) {
            return refreshViewIndex;
        } else if (i >= refreshViewIndex) {
            return i + 1;
        }
        return i;
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollHelper.getNestedScrollAxes();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A single listener instance is kept so the same object can be removed in
        // onDetachedFromWindow.
        if (preDrawListener == null) {
            preDrawListener = new PreDrawListener();
        }
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        resetPosition();

        if (preDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }

        // Ending a nested scroll that is still active clears nestedScrolling, which would
        // otherwise keep blocking touch handling, and runs finishPull if overscroll is pending.
        if (nestedScrollTarget != null) {
            onStopNestedScroll(nestedScrollTarget);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Moves the indicator, which was added ahead of the inflated children, to the end of the
        // child list so it is drawn over the content.
        refreshView.bringToFront();
    }


    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        final int action = event.getActionMasked();

        // Interception is off while the content can still scroll up, during a refresh, during a
        // nested scroll, or while an indicator animation runs; in all these cases the gesture is
        // left to the child.
        if (!isEnabled()
                || canChildScrollUp()
                || refreshing
                || nestedScrolling
                || animating) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                beingDragged = false;

                final int pointerIndex0 = event.findPointerIndex(activePointerId);
                if (pointerIndex0 < 0) {
                    return false;
                }
                // downPointerY is the baseline for drag distance; onTouchEvent relies on this
                // branch to set it, because its own ACTION_DOWN branch does not.
                downPointerY = event.getY(pointerIndex0);
                downX = event.getX();
                downY = event.getY();
                horizontalScroll = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (horizontalScroll) {
                    return false;
                }
                final int pointerId = activePointerId;
                if (pointerId == INVALID_POINTER) {
                    Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }
                final int pointerIndex = event.findPointerIndex(pointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                final float pointerY = event.getY(pointerIndex);
                float x = event.getX();
                float y = event.getY();
                float absDiffX = Math.abs(x - downX);
                float absDiffY = Math.abs(y - downY);
                // Sideways movement wins only when it passes touch slop and also exceeds the
                // vertical movement from the down point. For example, with an 8px slop, a move
                // 20px across and 5px down ends interception for this gesture.
                if (absDiffX > touchSlop && absDiffX > absDiffY) {
                    horizontalScroll = true;
                    return false;
                } else {
                    checkDragStart(pointerY);
                }
                break;

            case MotionEvent.ACTION_UP:
                beingDragged = false;
                activePointerId = INVALID_POINTER;
                break;

            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                activePointerId = INVALID_POINTER;
                break;
        }

        // Returning true once a drag has started takes the rest of the gesture from the child and
        // sends it to onTouchEvent.
        return beingDragged;
    }

    /**
     * Lays the content out over the padded area and centres the indicator horizontally at the top
     * edge, ignoring padding; the indicator's visible position comes from its translationY, not
     * from layout. With a 1080px width and a 120px wide indicator, it spans 480 to 600.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top,
            final int right, final int bottom) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        if (contentView == null) {
            ensureContentView();
        }
        if (contentView == null) {
            return;
        }
        final View child = contentView;
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

        int rdWidth = refreshView.getMeasuredWidth();
        int rdHeight = refreshView.getMeasuredHeight();
        refreshView.layout(width / 2 - rdWidth / 2, 0, width / 2 + rdWidth / 2, rdHeight);
    }

    /**
     * Measures the content at exactly the padded size and the indicator at exactly
     * refreshViewWidth by refreshViewHeight. It then looks up the indicator's index for
     * getChildDrawingOrder.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ensureContentView();
        if (contentView == null) {
            return;
        }
        contentView.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                        MeasureSpec.EXACTLY));

        refreshView.measure(MeasureSpec.makeMeasureSpec(refreshViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(refreshViewHeight, MeasureSpec.EXACTLY));
        refreshViewIndex = -1;
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) == refreshView) {
                refreshViewIndex = index;
                break;
            }
        }
    }

    // The legacy callbacks forward with type 0 (touch input).
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, 0);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                0);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, 0);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return onStartNestedScroll(child, target, nestedScrollAxes, 0);
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, 0);
    }

    /**
     * Handles the pull itself once onInterceptTouchEvent has taken the gesture, or when no child
     * consumed it. The same guards as interception apply, and returning true keeps the rest of the
     * gesture coming here.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int action = event.getActionMasked();

        if (!isEnabled()
                || canChildScrollUp()
                || refreshing
                || nestedScrolling
                || animating) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                beingDragged = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    Log.e(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float pointY = event.getY(pointerIndex);
                checkDragStart(pointY);

                if (beingDragged) {
                    // Distance is measured from downPointerY, which checkDragStart has already
                    // advanced by the touch slop, so the indicator starts moving from 0 instead of
                    // jumping by the slop.
                    final float distance = pointY - downPointerY;
                    if (distance > 0) {
                        moveRefreshView(distance);
                    } else {
                        // A move back above the start point hands the event back by returning
                        // false.
                        return false;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int pointerIndex = event.getActionIndex();
                if (pointerIndex < 0) {
                    Log.e(TAG, "Got ACTION_POINTER_DOWN event but have an invalid action index.");
                    return false;
                }
                final int oldIndex = event.findPointerIndex(activePointerId);
                if (oldIndex >= 0) {
                    // Shifting the baseline by the gap between the new and old pointer keeps the
                    // distance unchanged across the switch. For example, an old pointer at 300
                    // with baseline 200 and a new pointer at 500 moves the baseline to 400, which
                    // still gives a distance of 100.
                    downPointerY += event.getY(pointerIndex) - event.getY(oldIndex);
                }
                activePointerId = event.getPointerId(pointerIndex);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                final int actionIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(actionIndex);
                if (pointerId == activePointerId) {
                    // When the active pointer lifts, the other of the first two pointers takes
                    // over, with the same baseline shift so the indicator does not jump.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    downPointerY += event.getY(newIndex) - event.getY(actionIndex);
                    activePointerId = event.getPointerId(newIndex);
                }
                break;

            case MotionEvent.ACTION_UP: {
                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    Log.e(TAG, "Got ACTION_UP event but don't have an active pointer id.");
                    return false;
                }

                if (beingDragged) {
                    float overScrollTop = event.getY(pointerIndex);
                    beingDragged = false;
                    // finishPull chooses between refreshing and animating back, based on the
                    // indicator's current translation.
                    finishPull();
                }
                activePointerId = INVALID_POINTER;
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // A cancelled drag snaps the indicator back without animation.
                    resetPosition();
                }
                activePointerId = INVALID_POINTER;
                return false;
        }

        return true;
    }

    /**
     * Passes the request up only when there is no content yet or the content has nested scrolling
     * enabled. For other content the request is dropped, so that content cannot stop this layout
     * from intercepting a pull.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (contentView == null || ViewCompat.isNestedScrollingEnabled(contentView)) {
            super.requestDisallowInterceptTouchEvent(b);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling snaps the indicator back so it does not stay partly pulled.
        if (!enabled) {
            resetPosition();
        }
    }

    // NestedScrollingParent
    private void moveRefreshView(float distance) {
        // Translation is 0.6 of the distance added to the hidden offset, capped at
        // maxPullDistance. With a -55dp offset, a 100dp drag gives 5dp, a drag of about 217dp
        // reaches the 75dp refresh point, and from about 342dp on it stays at 150dp.
        int newDepth = (int) (refreshViewOffset + 0.6f * distance);
        newDepth = Math.min(newDepth, maxPullDistance);
        refreshView.setTranslationY(newDepth);
        // The loading animation starts during the pull itself, not only once refreshing begins.
        refreshView.showLoading();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // While overscroll is pending and the finger moves back up, the scroll is consumed here
        // first, so the indicator retracts before the child scrolls. With 30px pending, dy 50
        // consumes 30 and leaves 0, while dy 10 consumes 10 and leaves 20.
        if (dy > 0 && overscrollOffset > 0) {
            if (dy > overscrollOffset) {
                consumed[1] = (int) overscrollOffset;
                overscrollOffset = 0;
            } else {
                overscrollOffset -= dy;
                consumed[1] = dy;
            }
            moveRefreshView(overscrollOffset);
            updatePullPosition();
        }
    }

    /**
     * Flings are never consumed here, so they always reach the child.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, int type) {

        // Negative unconsumed dy means the child is at its top while the finger keeps pulling
        // down. Each such step adds its size to overscrollOffset, so two steps of -20 give 40px,
        // which moveRefreshView turns into 24px below the hidden offset.
        int distance = dyUnconsumed;
        if (distance < 0 && !canChildScrollUp()) {
            overscrollOffset += Math.abs(distance);
            moveRefreshView(overscrollOffset);
            updatePullPosition();
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        nestedScrollHelper.onNestedScrollAccepted(child, target, axes, type);
        // Each accepted nested scroll starts from no overscroll and sets nestedScrolling, which
        // shuts off the direct touch path until onStopNestedScroll.
        overscrollOffset = 0;
        nestedScrolling = true;
        nestedScrollTarget = target;
    }

    // Accepts vertical scrolls (axis flag 2) from touch input (type 0) only.
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        // Refusing while disabled or refreshing keeps a nested scroll from pulling the indicator
        // during a refresh.
        return isEnabled() && !refreshing
                && (nestedScrollAxes & 2) != 0
                && type == 0;
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        nestedScrollHelper.onStopNestedScroll(target, type);
        nestedScrolling = false;
        nestedScrollTarget = null;
        // Only a nested scroll that left overscroll pending ends a pull; finishPull then refreshes
        // or animates back.
        if (overscrollOffset > 0) {
            finishPull();
            overscrollOffset = 0;
        }
    }

    /**
     * Does nothing when the state is unchanged. Turning on slides the indicator to translation 0,
     * fully shown, and calls onRefresh when that animation ends. Turning off stops the loading
     * animation and slides the indicator back to the hidden offset over 150ms, then snaps it there
     * and clears animating.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshView == null) {
            return;
        }
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            if (this.refreshing) {
                animateRefreshView(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                            animating = false;
                        }
                    }
                });
            } else {
                refreshView.hideLoading();
                AnimatorListenerAdapter endAction
                        = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        resetPosition();
                        animating = false;
                    }
                };

                if (hideAnimator != null) {
                    hideAnimator.cancel();
                    animating = false;
                }

                hideAnimator =
                        ObjectAnimator.
                                ofFloat(refreshView, "translationY", refreshView.getTranslationY(), refreshViewOffset);
                hideAnimator.setDuration(150);
                AppUtils.setAccelerateInterpolator(hideAnimator);

                hideAnimator.addListener(endAction);
                hideAnimator.start();
                animating = true;
            }
        }
    }

    /**
     * Starts a refresh from code, and only when one is not already running. Unlike
     * setRefreshing(true), it starts the loading animation itself, since no drag has called
     * moveRefreshView.
     */
    public void startRefreshing() {
        if (refreshView == null) {
            return;
        }
        if (!refreshing) {
            refreshing = true;
            refreshView.showLoading();
            animateRefreshView(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                        animating = false;
                    }
                }
            });
        }
    }

    /**
     * Slides the indicator from its current translation to 0 over 150ms with deceleration,
     * cancelling any earlier show animation first; the caller's listener runs when the slide ends.
     */
    private void animateRefreshView(AnimatorListenerAdapter callback) {
        if (showAnimator != null) {
            showAnimator.cancel();
            animating = false;
        }

        showAnimator =
                ObjectAnimator.
                        ofFloat(refreshView, "translationY", refreshView.getTranslationY(), 0);

        showAnimator.setDuration(150);
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.addListener(callback);
        showAnimator.start();

        animating = true;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Starts a drag once the pointer is more than touchSlop below downPointerY, then moves the
     * baseline forward by touchSlop. With an 8px slop, a down at 100 and a move to 110, the
     * baseline becomes 108 and the first drag distance is 2.
     */
    private void checkDragStart(float newPosY) {
        if (newPosY - downPointerY > touchSlop
                && !beingDragged) {
            downPointerY = downPointerY + touchSlop;
            beingDragged = true;
        }
    }

    /**
     * Runs updatePullPosition before every draw, so the content follows the indicator on both the
     * touch and nested paths; returning true lets the draw go ahead.
     */
    class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        @Override
        public boolean onPreDraw() {
            updatePullPosition();
            return true;
        }
    }
}
