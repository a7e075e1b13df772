/*
 * A full-screen FrameLayout that switches between video rooms by vertical swipe. Its last child is
 * the switch view, which onSizeChanged sizes to match the layout. onTouchEvent follows one pointer
 * and drags the switch view in from above or below by the finger's distance. On release it either
 * slides the view to rest, commits the new index and notifies the callback, or slides it back
 * off-screen. Small taps are counted, and two within 300 ms like the video. The animating flag,
 * shared with the two end listeners, blocks drags while a release animation runs.
 */
package com.ixvivel.android.modules.video.momentv2.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.video.momentv2.view.SwitchVideoRoomHandler;

import app.log.Logger;
import app.util.common.AppUtils;

import java.util.concurrent.locks.ReentrantLock;

public class SwitchVideoRoomLayout extends FrameLayout {
    static {
        ScreenUtils.dp(40);
    }

    /**
     * Pixels the finger must travel vertically before a gesture counts as a swipe and a drag
     * starts; dragging back inside it abandons the drag.
     */
    private static final float swipeThreshold = ScreenUtils.dp(15);
    /**
     * A release within this many pixels of the down point on both axes counts as a tap.
     */
    private static final int tapSlop = ScreenUtils.dp(4);

    public interface RoomPagerCallback {
        int getVideoCount();

        void onSwitchIdle();

        void setCurrentPosition(int currentPosition);

        void likeVideo();

        void restartPlayback();

        void onPageChanged(int position);

        void hideCommentLayer();

        void setSwitchEnabled(boolean switchEnabled);
    }

    /**
     * Held around every update of dragging, targetIndex and the switch view's translation in the
     * move and release handlers.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * While true, move events never start or continue a drag.
     */
    private boolean switchLocked = false;
    /**
     * When false, touches get FrameLayout's default handling and none of the swipe or tap logic
     * runs.
     */
    private boolean interceptTouch = true;
    /**
     * Each use casts this to SwitchVideoRoomHandler, so the object passed to setCallback must be
     * one.
     */
    RoomPagerCallback callback;

    FrameLayout switchView;

    protected Animation slideAnimation;
    /**
     * True from the start of a release animation until its end listener clears it; moves can't
     * drag meanwhile.
     */
    boolean animating;

    /**
     * -1 means no known room, in which case the first swipe in either direction targets index 0.
     */
    protected int currentIndex = -1;
    protected int targetIndex = -1;
    /**
     * 0 until the finger first passes swipeThreshold in the current gesture, then latched to 1
     * until release.
     */
    private int gestureStarted = 0;

    private float downRawX;
    private float downRawY;

    private boolean dragging;

    /**
     * Release distance needed to commit a switch, set in onSizeChanged.
     */
    private static float switchDistance = 0;
    private int layoutWidth;
    int layoutHeight;

    /**
     * Set when a drag begins so that its release is never counted as a tap.
     */
    private boolean switched = false;

    private ObjectAnimator translationAnimator;

    public SwitchVideoRoomLayout(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    public SwitchVideoRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public SwitchVideoRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != switchView) {
            switchView.clearAnimation();
        }
        if (null != translationAnimator) {
            translationAnimator.removeAllListeners();
            translationAnimator.cancel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // At least two children are required; the last one becomes the switch view.
        if (getChildCount() < 2) {
            throw new RuntimeException("switch layout child count < 2 error");
        } else {
            switchView = (FrameLayout) getChildAt(getChildCount() - 1);
        }
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Logger.info("SwitchVideoRoomLayout", new StringBuilder("onLayout------> ischanged:").append(changed).append(",left:").append(left).append(",top=")
                .append(top).append(",right=").append(right).append(",bottom=").append(bottom).toString()
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutWidth = getMeasuredWidth();
        layoutHeight = getMeasuredHeight();
        // Integer division, e.g. a height of 1920 gives 384 px needed at release to commit.
        switchDistance = layoutHeight / 5;
        // Clearing margins and matching the layout size lets a translation of exactly layoutHeight
        // move the view fully out of sight.
        LayoutParams params = (LayoutParams) switchView.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.width = layoutWidth;
        params.height = layoutHeight;

        switchView.setLayoutParams(params);
    }

    /**
     * -1 means no pointer is tracked; only the pointer that went down first is followed until it
     * lifts.
     */
    private int activePointerId = -1;
    private boolean tapInProgress;
    private int tapCount;

    // Fires once the double-tap window has passed; two or more taps count as a like
    private Runnable tapCountResetter = new Runnable() {
        @Override
        public void run() {
            if (tapCount >= 2) {
                if (callback != null) {
                    ((SwitchVideoRoomHandler) callback).likeVideo();
                }
            }
            // Resetting lets the next tap open a fresh 300 ms window.
            tapCount = 0;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!interceptTouch) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A second finger going down while one is tracked is ignored.
                if (activePointerId != -1) break;
                int pointerIndex = ev.getActionIndex();
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                dragging = false;
                switched = false;
                activePointerId = ev.getPointerId(pointerIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Only lifting the tracked pointer ends the gesture; other pointers lifting are
                // ignored.
                if (ev.getPointerId(ev.getActionIndex()) != activePointerId) break;
                // falls through to the up handling
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getPointerId(ev.getActionIndex()) == activePointerId) {
                    activePointerId = -1;
                    float y = ev.getRawY();
                    if (dragging) {
                        lock.lock();
                        float switchY = y - downRawY;
                        // Commit when the release is far enough from the down point, e.g. with
                        // height 1920 a 400 px drag commits and 300 px rolls back.
                        if (Math.abs(switchY) > switchDistance) {
                            Logger.info("SwitchVideoRoomLayout", new StringBuilder("change room new index---->").append(targetIndex).toString());
                            currentIndex = targetIndex;
                            targetIndex = -1;
                            if (null != slideAnimation) {
                                slideAnimation.cancel();
                                slideAnimation = null;
                            }
                            // Listeners are removed before cancel because cancel ends the animator
                            // and would otherwise run the old end listener.
                            if (null != translationAnimator) {
                                translationAnimator.removeAllListeners();
                                translationAnimator.cancel();
                                translationAnimator = null;
                            }
                            float switchViewCurrentY = switchView.getTranslationY();
                            Logger.info("SwitchVideoRoomLayout","action up transY------>" + switchViewCurrentY);
                            // Slides the switch view from wherever the finger left it to rest at
                            // zero offset, fully covering the layout.
                            translationAnimator = ObjectAnimator.ofFloat(switchView, "translationY", switchViewCurrentY, 0);
                            AppUtils.setLinearAnimatorInterpolator(translationAnimator);
                            translationAnimator.setDuration(120);
                            // The sign of switchY tells the end listener which side to park the
                            // view on afterwards.
                            translationAnimator.addListener(new SwitchAnimEndListener(this, switchY));
                            translationAnimator.start();
                            if (callback != null) {
                                ((SwitchVideoRoomHandler) callback).setCurrentPosition(currentIndex);
                            }
                            // Blocks new drags until SwitchAnimEndListener clears it.
                            animating = true;
                        } else {
                            float switchViewStartY = switchView.getTranslationY();
                            // The view goes back to the side it entered from: a downward drag
                            // brought it in from above, so it returns to -layoutHeight.
                            float switchViewTargetY = switchY > 0 ? -layoutHeight : layoutHeight;
                            ObjectAnimator animator = ObjectAnimator.ofFloat(switchView, "translationY", switchViewStartY, switchViewTargetY);
                            animator.setDuration(100);
                            animator.addListener(new SwitchFlagResetListener(this));
                            animator.start();
                            animating = true;
                            targetIndex = -1;
                        }
                        dragging = false;
                        lock.unlock();
                    }
                    // Next gesture must cross swipeThreshold again before any drag.
                    gestureStarted = 0;
                    // Posted so the relayout and redraw run after this event has been handled.
                    post(() -> {
                        if (getParent() != null) {
                            getParent().requestLayout();
                        }
                        requestLayout();
                        postInvalidate();
                    });
                    float deltaX = ev.getRawX() - downRawX;
                    float deltaY = ev.getRawY() - downRawY;
                    // A tap only when no drag began and the finger stayed within tapSlop on both
                    // axes.
                    if (!switched) {
                        if (Math.abs(deltaX) < tapSlop && Math.abs(deltaY) < tapSlop) {
                            ev.getX();
                            ev.getY();

                            if (callback != null) {
                                ((SwitchVideoRoomHandler) callback).hideCommentLayer();
                            }
                            if (!tapInProgress) {
                                tapInProgress = true;
                                tapCount++;
                                // Only the first tap schedules the resetter; later taps inside its
                                // 300 ms just raise the count, e.g. taps at 0 and 200 ms reach 2
                                // and trigger a like.
                                if (tapCount == 1) {
                                    removeCallbacks(tapCountResetter);
                                    postDelayed(tapCountResetter, 300);
                                }
                                tapInProgress = false;
                            }
                        }
                    }
                    switched = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerId(ev.getActionIndex()) == activePointerId && ev.getPointerCount() >= 1) {
                    ev.getRawX();
                    float currentY = ev.getRawY();

                    final float dy = currentY - downRawY;
                    // Once the finger passes the threshold the gesture stays started even if it
                    // moves back.
                    if (gestureStarted == 0 && Math.abs(dy) >= swipeThreshold) {
                        gestureStarted = 1;
                    }
                    if (gestureStarted == 1) {
                        // Requires no running release animation, more than one room, and no switch
                        // lock.
                        boolean canMoveLayout = !animating && getRoomCount() > 1 && !switchLocked;
                        if (canMoveLayout) {
                            lock.lock();
                            if (dragging) {
                                // Dragging back within the threshold abandons the drag, parks the
                                // view off-screen on its entry side and clears the target, so a
                                // new drag can start.
                                if (Math.abs(dy) < swipeThreshold) {
                                    dragging = false;
                                    targetIndex = -1;
                                    if (dy > 0) {
                                        switchView.setTranslationY(-layoutHeight);
                                    } else {
                                        switchView.setTranslationY(layoutHeight);
                                    }
                                    requestLayout();
                                } else {
                                    if (dy > 0) {
                                        // The view trails the finger from above, e.g. height 1920
                                        // and dy 500 give -1420, showing its bottom 500 px.
                                        switchView.setTranslationY(dy - layoutHeight);
                                        requestLayout();
                                    } else {
                                        switchView.setTranslationY(dy + layoutHeight);
                                        requestLayout();
                                    }
                                }
                            } else if (Math.abs(dy) > swipeThreshold && getRoomCount() > 1) {
                                dragging = true;
                                switched = true;
                                // A downward swipe picks the previous room and an upward one the
                                // next, both wrapping, e.g. with 5 rooms 0 goes to 4 and 4 goes to
                                // 0.
                                targetIndex = dy > 0 ?
                                        (currentIndex != -1 ? (currentIndex - 1 + getRoomCount()) % getRoomCount() : 0) :
                                        (currentIndex != -1 ? (currentIndex + 1) % getRoomCount() : 0);
                                switchView.setVisibility(View.VISIBLE);
                                if (dy > 0) {
                                    switchView.setTranslationY(dy - layoutHeight);
                                } else {
                                    switchView.setTranslationY(dy + layoutHeight);
                                }
                                if (getParent() != null) {
                                    getParent().requestLayout();
                                }

                                if (callback != null) {
                                    ((SwitchVideoRoomHandler) callback).onPageChanged(targetIndex);
                                }
                            }
                            lock.unlock();
                        }
                    }
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private int getRoomCount() {
        // Without a callback the count is 0, so no drag can start.
        return callback != null ? ((SwitchVideoRoomHandler) callback).getVideoCount() : 0;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public void setCallback(RoomPagerCallback callback) {
        this.callback = callback;
    }
}
