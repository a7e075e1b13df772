/*
 * A FrameLayout that consumes all touch input itself while touchEnabled is set. It follows one
 * pointer per gesture. A horizontal drag moves the menu child sideways and, on release, hides it
 * or shows it depending on a 40dp threshold. While isChangingRoom is set, a release animates the
 * room child vertically and may make newRoomIndex current. A release that barely moved, inside a
 * 16:9 band, counts toward a double tap. onFinishInflate picks the two children and onSizeChanged
 * sizes them and the thresholds, and onTouchEvent relies on both. The direction is chosen once per
 * gesture and reset on release.
 */
package com.ixvivel.android.modules.liveroom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.view.ResizeLayout;

import app.log.Logger;
import app.util.common.AppUtils;

import java.util.concurrent.locks.ReentrantLock;

public class SwitchRoomLayout extends FrameLayout {
    /**
     * Horizontal distance from the down point, at or beyond which a menu swipe is committed on
     * release.
     */
    private static final float swipeThreshold = ScreenUtils.dp2px(40);

    /**
     * Movement needed before a gesture's direction is chosen; the vertical check comes first, so a
     * diagonal move that passes it on Y is treated as vertical.
     */
    private static final float touchSlop = ScreenUtils.dp2px(15);

    /**
     * Static, so every instance shares the value set by the most recent onSizeChanged. It is
     * containerHeight / 5, e.g. 1920 px gives 384.
     */
    private static float changeThreshold = 0.0f;

    /**
     * A release that moved less than this from the down point on both axes is treated as a tap.
     */
    private static final int tapSlop = ScreenUtils.dp2px(4);
    /**
     * The child at index 2; it slides horizontally when the menu is hidden or shown.
     */
    ResizeLayout menuLayout;
    /**
     * The last child; it is sized in onSizeChanged and animated vertically when the room changes.
     */
    FrameLayout roomView;
    /**
     * Held for the whole room-change part of a release.
     */
    private ReentrantLock changeLock;
    private boolean roomChanging;
    private float startX;
    private float startY;
    private boolean touchEnabled;
    /**
     * Starts true; it picks which horizontal direction may be chosen and is updated on each
     * committed or cancelled menu swipe.
     */
    private boolean isMenuShow;
    /**
     * Cleared on every tracked down and after each room-change release; the room-change release
     * block runs only while it is true.
     */
    private boolean isChangingRoom;
    protected Animation slideAnimation;
    SwitchRoomTarget currentRoom;
    /**
     * -1 means no index. On a committed change, newRoomIndex is copied here and then reset to -1.
     */
    protected int currentRoomIndex;
    protected int newRoomIndex;
    // 0: undecided, 1: vertical, 2: swipe that hides the menu, 3: swipe that shows the menu
    private int swipeDirection;
    private boolean isScrolled;
    private boolean clickEnabled;
    private boolean isTapping;
    /**
     * Taps counted since the first tap of the current series.
     */
    private int tapCount;
    /**
     * -1 when no gesture is in progress; events from any other pointer are ignored.
     */
    private int activePointerId;
    /**
     * menuWidth and containerHeight are taken from the menu's measured size in onSizeChanged.
     */
    private int menuWidth;
    int containerHeight;
    private Runnable tapResetRunnable;
    /**
     * Set true whenever a release starts a room animation.
     */
    boolean roomAnimating;
    /**
     * Replaced on each committed room change after the previous one is cancelled;
     * resetAnimationState sets it back to null.
     */
    private ObjectAnimator roomAnimator;

    public SwitchRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.changeLock = new ReentrantLock();
        this.roomChanging = false;
        this.touchEnabled = true;
        this.isMenuShow = true;
        this.currentRoomIndex = -1;
        this.newRoomIndex = -1;
        this.swipeDirection = 0;
        this.isScrolled = false;
        this.clickEnabled = false;
        this.isTapping = false;
        this.tapCount = 0;
        this.activePointerId = -1;
        // Runs 300 ms after the first tap of a series. Two or more taps by then call onDoubleTap,
        // and the count is reset in either case.
        this.tapResetRunnable = new Runnable() {
            @Override
            public void run() {
                if (SwitchRoomLayout.this.tapCount >= 2) {
                    SwitchRoomLayout.this.onDoubleTap();
                } else {
                    int count = SwitchRoomLayout.this.tapCount;
                }
                SwitchRoomLayout.this.tapCount = 0;
            }
        };
        // Enables nested scrolling on this view through the compat helper.
        ViewCompat.setNestedScrollingEnabled(this, true);
    }

    /**
     * Repeats the two-argument constructor's initialisation, so any change to the defaults must be
     * made in both.
     */
    public SwitchRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.changeLock = new ReentrantLock();
        this.roomChanging = false;
        this.touchEnabled = true;
        this.isMenuShow = true;
        this.currentRoomIndex = -1;
        this.newRoomIndex = -1;
        this.swipeDirection = 0;
        this.isScrolled = false;
        this.clickEnabled = false;
        this.isTapping = false;
        this.tapCount = 0;
        this.activePointerId = -1;
        this.tapResetRunnable = new Runnable() {
            @Override
            public void run() {
                if (SwitchRoomLayout.this.tapCount >= 2) {
                    SwitchRoomLayout.this.onDoubleTap();
                } else {
                    int count = SwitchRoomLayout.this.tapCount;
                }
                SwitchRoomLayout.this.tapCount = 0;
            }
        };
        ViewCompat.setNestedScrollingEnabled(this, true);
    }

    /**
     * The room animator has run to its end; the next release builds a new one.
     */
    static void resetAnimationState(SwitchRoomLayout layout) {
        layout.roomAnimator = null;
    }

    private void onDoubleTap() {
        SwitchRoomTarget target = this.currentRoom;
    }

    /**
     * Stops view animations on both children. Listeners are removed before roomAnimator is
     * cancelled, so its callbacks do not run against a detached layout.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.roomView != null) {
            this.roomView.clearAnimation();
        }

        if (this.menuLayout != null) {
            this.menuLayout.clearAnimation();
        }

        if (this.roomAnimator != null) {
            this.roomAnimator.removeAllListeners();
            this.roomAnimator.cancel();
        }

    }

    /**
     * Fewer than two children is rejected with a RuntimeException. menuLayout is cast from the
     * child at index 2 and roomView from the last child.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (this.getChildCount() < 2) {
            throw new RuntimeException("switch layout child count < 2 error");
        }
        this.menuLayout = (ResizeLayout) this.getChildAt(2);
        this.roomView = (FrameLayout) this.getChildAt(this.getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Needs the children found in onFinishInflate. roomView gets the menu's measured width and
     * height and zero side margins. Example: a 1080×1920 menu gives roomView 1080×1920 and
     * changeThreshold 384.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.menuWidth = this.menuLayout.getMeasuredWidth();
        this.containerHeight = this.menuLayout.getMeasuredHeight();
        changeThreshold = (float) (this.containerHeight / 5);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.roomView.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.width = this.menuWidth;
        layoutParams.height = this.containerHeight;
        this.roomView.setLayoutParams(layoutParams);
    }

    /**
     * Returns true for every event once touchEnabled is set. DOWN starts tracking, MOVE drags, and
     * UP, CANCEL and POINTER_UP go to the release block; any other action is consumed and does
     * nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.touchEnabled) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // Moves reported for a pointer other than the tracked one are consumed without
                    // effect.
                    if (ev.getPointerId(ev.getActionIndex()) != this.activePointerId || ev.getPointerCount() < 1) {
                        return true;
                    }

                    float from;
                    float to;
                    // The operands are ordered so that a positive deltaX means movement toward the
                    // side the menu hides to. Example in LTR: startX 100 and rawX 160 give deltaX
                    // 60.
                    if (ScreenUtils.isRtl()) {
                        from = this.startX;
                        to = ev.getRawX();
                    } else {
                        from = ev.getRawX();
                        to = this.startX;
                    }

                    float deltaX = from - to;
                    float deltaY = ev.getRawY() - this.startY;
                    // The direction is chosen only once per gesture. Example: if touchSlop is 45
                    // px, a move of dx 50, dy 10 picks 2 while the menu is shown, and dy 50 picks
                    // 1 whatever dx is. Direction 1 moves nothing here.
                    if (this.swipeDirection == 0) {
                        float absY = Math.abs(deltaY);
                        if (absY >= touchSlop) {
                            this.swipeDirection = 1;
                        } else if (deltaX >= touchSlop && this.isMenuShow) {
                            this.swipeDirection = 2;
                        } else if (deltaX <= -touchSlop && !this.isMenuShow) {
                            this.swipeDirection = 3;
                        }
                    }

                    int direction = this.swipeDirection;
                    if (direction == 2) {
                        this.dragBy(deltaX, true);
                        return true;
                    }

                    if (direction == 3) {
                        this.dragBy(deltaX, false);
                    }

                    return true;
                }
                // POINTER_DOWN and any other action land here and are swallowed.
                if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_POINTER_UP) {
                    return true;
                }
            }

            // Only the tracked pointer ends the gesture. Clearing it lets the next DOWN start a
            // fresh one.
            if (ev.getPointerId(ev.getActionIndex()) == this.activePointerId) {
                this.activePointerId = -1;
                float rawX = ev.getRawX();
                int direction = this.swipeDirection;
                if (direction == 2) {
                    // The test uses the absolute horizontal distance from the down point, so the
                    // RTL ordering used in MOVE does not matter here.
                    if (Math.abs(rawX - this.startX) >= swipeThreshold) {
                        this.hideMenu();
                        this.isMenuShow = false;
                        Logger.log("SwitchRoomLayout", AppUtils.newBuilderString("swipe right isMenuShow:").append(this.isMenuShow).toString());
                    } else {
                        // Below the threshold the menu snaps back to 0 at once, without an
                        // animation.
                        this.menuLayout.setTranslationX(0.0F);
                        this.isMenuShow = true;
                        Logger.log("SwitchRoomLayout", AppUtils.newBuilderString("swipe right isMenuShow:").append(this.isMenuShow).toString());
                    }
                } else if (direction == 3) {
                    if (Math.abs(rawX - this.startX) >= swipeThreshold) {
                        float translationX = this.menuLayout.getTranslationX();
                        // Slides in to 0 over 200 ms, and the menu is made VISIBLE at once.
                        Animator animator = ObjectAnimator.ofFloat(this.menuLayout, "translationX", new float[]{translationX, 0.0F});
                        animator.setDuration(200L);
                        animator.start();
                        this.menuLayout.setVisibility(VISIBLE);
                        this.isMenuShow = true;
                        Logger.log("SwitchRoomLayout", AppUtils.newBuilderString("swipe left isMenuShow:").append(this.isMenuShow).toString());
                    } else {
                        this.hideMenu();
                        this.isMenuShow = false;
                        Logger.log("SwitchRoomLayout", AppUtils.newBuilderString("swipe left isMenuShow:").append(this.isMenuShow).toString());
                    }
                }

                float rawY = ev.getRawY();
                if (this.isChangingRoom) {
                    this.changeLock.lock();
                    float deltaY = rawY - this.startY;
                    // Past changeThreshold, the pending index becomes current and any earlier
                    // slide animation and roomAnimator are stopped. roomView then returns linearly
                    // to 0 over 120 ms, and the listener receives deltaY.
                    if (Math.abs(deltaY) > changeThreshold) {
                        Logger.log("SwitchRoomLayout", AppUtils.newBuilderString("change room new index---->").append(this.newRoomIndex).toString());
                        this.currentRoomIndex = this.newRoomIndex;
                        this.newRoomIndex = -1;
                        if (this.slideAnimation != null) {
                            this.slideAnimation.cancel();
                            this.slideAnimation = null;
                        }

                        if (this.roomAnimator != null) {
                            this.roomAnimator.removeAllListeners();
                            this.roomAnimator.cancel();
                            this.roomAnimator = null;
                        }

                        float translationY = this.roomView.getTranslationY();
                        Logger.log("SwitchRoomLayout", "action up transY------>" + translationY);
                        this.roomAnimator = ObjectAnimator.ofFloat(this.roomView, "translationY", new float[]{translationY, 0.0F});
                        AppUtils.setLinearAnimatorInterpolator(this.roomAnimator);
                        this.roomAnimator.setDuration(120L);
                        this.roomAnimator.addListener(new SwitchRoomSlideListener(this, deltaY));
                        this.roomAnimator.start();
                        this.roomAnimating = true;
                    } else {
                        float translationY = this.roomView.getTranslationY();
                        // Below the threshold, roomView moves a full height away, opposite to the
                        // finger, over 100 ms, and the pending index is dropped. Example: deltaY
                        // 50 (finger moved down) sends it to -containerHeight.
                        float targetY = deltaY > 0.0F ? -this.containerHeight : this.containerHeight;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this.roomView, "translationY", new float[]{translationY, targetY});
                        animator.setDuration(100L);
                        animator.addListener(new SwitchRoomEndListener(this));
                        animator.start();
                        this.roomAnimating = true;
                        this.newRoomIndex = -1;
                    }

                    this.isChangingRoom = false;
                    this.changeLock.unlock();
                }

                // Clearing the direction lets the next gesture choose again.
                this.swipeDirection = 0;
                // Layout is requested for the parent and this view after the current event has
                // been handled.
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (SwitchRoomLayout.this.getParent() != null) {
                            SwitchRoomLayout.this.getParent().requestLayout();
                        }

                        SwitchRoomLayout.this.requestLayout();
                        SwitchRoomLayout.this.postInvalidate();
                    }
                });
                float moveX = ev.getRawX() - this.startX;
                float moveY = ev.getRawY() - this.startY;
                // A tap requires no scroll flag and less than tapSlop of movement on both axes.
                if (!this.isScrolled && Math.abs(moveX) < tapSlop && Math.abs(moveY) < tapSlop) {
                    ev.getX();
                    float y = ev.getY();
                    // Taps inside the 16:9 video area count towards a double tap
                    int areaHeight = this.getWidth() * 9 / 16;
                    // Example: a 1080×1920 view gives areaHeight 607 and areaTop (1313 × 2.2 / 8)
                    // = 361, so taps with y from 361 up to 968 count.
                    int areaTop = (int) ((this.getHeight() - areaHeight) * 2.2F / 8.0F);
                    boolean inArea = areaHeight > 0 && areaTop > 0 && y >= areaTop && y < areaTop + areaHeight;
                    // A tap counts only when clickEnabled is set; isTapping guards the counting
                    // step.
                    if (inArea && this.clickEnabled && !this.isTapping) {
                        this.isTapping = true;
                        ++this.tapCount;
                        // Only the first tap of a series schedules the runnable, so taps within
                        // the next 300 ms add to the same count.
                        if (this.tapCount == 1) {
                            this.removeCallbacks(this.tapResetRunnable);
                            this.postDelayed(this.tapResetRunnable, 300L);
                        }
                        this.isTapping = false;
                    }
                }

                this.isScrolled = false;
            }
        } else if (this.activePointerId == -1) {
            int actionIndex = ev.getActionIndex();
            this.startX = ev.getRawX();
            this.startY = ev.getRawY();
            this.isChangingRoom = false;
            this.isScrolled = false;
            this.activePointerId = ev.getPointerId(actionIndex);
        }

        return true;
    }

    /**
     * When hiding, translationX follows deltaX from 0, with the sign flipped in RTL. When showing,
     * it starts from one menu width off-screen and moves back by the distance dragged, and the
     * menu is made VISIBLE. Example in LTR: menuWidth 1080 and deltaX -200 give 880. In RTL: -1080
     * - (-200) = -880.
     */
    private final void dragBy(float deltaX, boolean hiding) {
        if (hiding) {
            if (ScreenUtils.isRtl()) {
                deltaX = -deltaX;
            }
        } else {
            float start;
            if (ScreenUtils.isRtl()) {
                start = (float) (-this.menuWidth);
            } else {
                start = (float) this.menuWidth;
                deltaX = Math.abs(deltaX);
            }
            deltaX = start - deltaX;
            this.menuLayout.setVisibility(VISIBLE);
        }
        this.menuLayout.setTranslationX(deltaX);
        this.requestLayout();
    }

    /**
     * Animates the menu over 200 ms to one width off-screen, to the right in LTR and to the left
     * in RTL, and sets it GONE when the animation ends.
     */
    private final void hideMenu() {
        float translationX = this.menuLayout.getTranslationX();
        float targetX = ScreenUtils.isRtl() ? -this.menuWidth : this.menuWidth;

        Animator animator = ObjectAnimator.ofFloat(this.menuLayout, "translationX", new float[]{translationX, targetX}).setDuration(200L);
        animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				SwitchRoomLayout.this.menuLayout.setVisibility(GONE);
			}
		});
        animator.start();
    }

    /**
     * Marker interface with no methods; it is the type of currentRoom.
     */
    public interface SwitchRoomTarget {
    }
}
