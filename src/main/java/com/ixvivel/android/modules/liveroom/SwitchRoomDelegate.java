/*
 * Moves the live room's horizontal panel (the dashboard layout) in response to swipe callbacks.
 * While the finger moves, onSwipeOffset sets the panel's translationX directly. On release,
 * onSwipeRelease compares the distance with a 40dp threshold: the panel then snaps back, animates
 * off-screen and goes GONE, or slides back in. menuShown records whether the panel is shown, and
 * each change of it is posted as event 8197 carrying the new value. The views come from the Butter
 * Knife bindings, so the swipe methods do nothing while horizontalScrollLayout is null. Event 8222
 * makes the host LiveRoomActivity play its stream.
 */
package com.ixvivel.android.modules.liveroom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.ResizeLayout;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;
import com.ixvivel.android.modules.liveroom.giftsend.GiftSendDelegate;
import com.ixvivel.android.modules.liveroom.liveend.LiveEndDelegate;
import com.ixvivel.android.protocols.LiveRoomProtocol;

public class SwitchRoomDelegate extends LiveRoomDelegate {
    /**
     * Converted from dp once, at class load; a release distance at or above it commits the swipe.
     */
    private static final float swipeThreshold = ScreenUtils.dp2px(40);

    @BindView(R.id.room_drag_view)     FrameLayout  switchRoomLayout;
    @BindView(R.id.swipe_blur_layout)  FrameLayout  swipeBlurLayout;
    @BindView(R.id.swipe_blur_img)     RecyclingImageView swipeBlurImageView;
    @BindView(R.id.dashboard_layout)   ResizeLayout horizontalScrollLayout;

    /**
     * Starts true, so the first swipe that counts is one in direction 2, the one that hides the
     * panel.
     */
    private boolean menuShown = true;

    public SwitchRoomDelegate(BaseActivity activity,
                              LoadingDelegate loadingDelegate,
                              LiveEndDelegate liveEndDelegate,
                              GiftSendDelegate giftSendDelegate,
                              BubbleDelegate bubbleDelegate
			     ) {
        super(activity);

        new LiveRoomProtocol();
    }

    /**
     * Animates translationX from its current value to the screen width over 200 ms, then sets the
     * panel GONE. The end listener reads the field again, so it skips a view that has been cleared
     * while the animation ran.
     */
    private void hideHorizontalLayout() {
        ResizeLayout resizeLayout = horizontalScrollLayout;
        if (resizeLayout == null) {
        } else {
            float translationX = resizeLayout.getTranslationX();
            float screenWidth = ScreenUtils.getScreenWidth(getActivity());
            // Example: starting from 0 on a screen 1080 px wide, the panel ends at 1080, just past
            // the right edge.
            Animator duration = ObjectAnimator.ofFloat(horizontalScrollLayout, "translationX", new float[]{translationX, screenWidth}).setDuration(200);
            duration.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    ResizeLayout resizeLayout = horizontalScrollLayout;
                    if (resizeLayout != null) {
                        resizeLayout.setVisibility(View.GONE);
                    }
                }
            });
            duration.start();
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // The blur layout starts GONE. The bindings must already be filled by the super call.
        swipeBlurLayout.setVisibility(View.GONE);
    }

    public void onShow()
    {
    }

    public void onHide()
    {
    }

    public void onReset() { }

    /**
     * Direction 3 acts only while the panel is hidden, and it first makes the panel VISIBLE.
     * Direction 2 acts only while the panel is shown. Every other combination, and a null panel,
     * leaves the view untouched.
     */
    public void onSwipeOffset(float offset, int direction) {
        ResizeLayout resizeLayout = horizontalScrollLayout;
        if (resizeLayout == null) {
        } else if (direction == 3 && !this.menuShown) {
            resizeLayout.setVisibility(View.VISIBLE);
            horizontalScrollLayout.setTranslationX(offset);
        } else if (direction == 2 && this.menuShown) {
            horizontalScrollLayout.setTranslationX(offset);
        }
    }

    /**
     * 8197 is the event code; the Boolean carries the new panel state to the event bus through
     * postEvent.
     */
    public void sendMenuState(boolean isShow) {
        postEvent(new EventWrapper(8197, Boolean.valueOf(isShow)));
    }

    @Override
    public void unbindView() { super.unbindView(); }

    /**
     * Only code 8222 is handled. The host activity is cast to LiveRoomActivity before the null
     * check, so the host must be that class.
     */
    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
        } else if (eventWrapper.getEventCode() == 8222 && (LiveRoomActivity) getActivity() != null) {
            ((LiveRoomActivity) getActivity()).playStream();
        }
    }

    /**
     * In direction 2, a distance of at least swipeThreshold hides the panel; a shorter one resets
     * translationX to 0 without animation. Direction 3 mirrors this: a long enough release slides
     * the panel back to 0, and a short one hides it again. Example: with a threshold of 120 px, a
     * hide swipe released at 100 px restores the panel, keeps menuShown true and posts no event.
     */
    public void onSwipeRelease(float distance, int direction) {
        ResizeLayout resizeLayout = horizontalScrollLayout;
        if (resizeLayout == null) {
            return;
        } else if (direction == 2) {
            if (distance >= swipeThreshold) {
                hideHorizontalLayout();
                if (this.menuShown) {
                    sendMenuState(false);
                }
                this.menuShown = false;
            } else if (this.menuShown) {
                resizeLayout.setTranslationX(0.0f);
                if (!this.menuShown) {
                    sendMenuState(true);
                }
                this.menuShown = true;
            }
        } else if (direction == 3) {
            if (distance >= swipeThreshold) {
                if (resizeLayout != null) {
                    float translationX = resizeLayout.getTranslationX();
                    // Slides from wherever the drag left the panel back to 0 over 200 ms.
                    ObjectAnimator duration = ObjectAnimator.ofFloat(horizontalScrollLayout, "translationX", new float[]{translationX, 0.0f}).setDuration(200);
                    duration.start();
                }
                // VISIBLE is set at once, while the slide-in animation is still running.
                horizontalScrollLayout.setVisibility(View.VISIBLE);
                if (!this.menuShown) {
                    sendMenuState(true);
                }
                this.menuShown = true;
            } else if (!this.menuShown) {
                hideHorizontalLayout();
                if (this.menuShown) {
                    sendMenuState(false);
                }
                this.menuShown = false;
            }
        }
    }
}
