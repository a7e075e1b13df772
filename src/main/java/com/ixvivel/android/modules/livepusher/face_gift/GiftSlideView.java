/*
 * Slides a banner with the sender's nick, avatar and gift cover in from one side and out the
 * other, over 700 ms animations that are mirrored for right-to-left layouts. Views are looked up
 * lazily on the first show or hide. SlideUpdateListener keeps translationX at the latest animated
 * value, so each slide starts where the last one left off. isShowing blocks overlapping shows and
 * is cleared only when a hide animation ends, just before its callback runs.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.facealignment.entity.Gift;

public class GiftSlideView {

    private BaseActivity activity;

    private ImageView userHeadImage;
    private TextView fromNameText;
    private ImageView giftImage;
    private TextView sendText;

    /**
     * Becomes true as soon as show starts its slide-in, and false when the slide-out finishes.
     */
    protected boolean isShowing = false;
    private ViewGroup container;
    private boolean initialized = false;

    /**
     * Read once, so a direction change after construction is not picked up.
     */
    private final boolean isRtl;

    private int viewWidth;
    private int startX;
    private int screenWidth;

    /**
     * SlideAnimatorListener nulls this on end; starting a new slide cancels whatever is still
     * running.
     */
    ValueAnimator slideAnimator;
    /**
     * Last animated position; after each hide it is reset to the screen width.
     */
    float translationX;

    public GiftSlideView(BaseActivity activity, ViewGroup container) {
        this.container = container;
        this.activity = activity;
        this.isRtl = ScreenUtils.isRtl();
    }

    /**
     * Without a container nothing is initialised, and the next show or hide tries again. The
     * banner starts one screen width to the right, with 0 as its resting position.
     */
    private void initViews() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);

            userHeadImage = container.findViewById(R.id.user_head_img);
            fromNameText = container.findViewById(R.id.from_name_text);
            giftImage = container.findViewById(R.id.gift_img);
            sendText = container.findViewById(R.id.tv_send_a);

            viewWidth = container.getWidth();
            screenWidth = ScreenUtils.getScreenWidth(activity);

            translationX = screenWidth;
            startX = 0;

            initialized = true;
        }
    }


    /**
     * Returns false while a banner is already up, so a second gift never interrupts the first. On
     * a 1080-pixel screen, left-to-right slides from 1080 to 0, and right-to-left slides from
     * -1080 to 0.
     */
    public boolean show(Gift gift) {
        if (!initialized) {
            initViews();
        }

        if (isShowing) {
            return false;
        }

        if (container != null) {
            ObjectAnimator o = ObjectAnimator.ofFloat(container, "translationX", 0, 0);
            o.setDuration(1);
            o.start();
        }

        if (container != null && gift != null) {
            fromNameText.setText(gift.getNick());
            sendText.setText(String.format(activity.getResources().getString(R.string.liveroom_send_a), ""));
            AppHelper.getImageLoader().loadImage(gift.getGiftCover().getAbsolutePath(), giftImage, R.drawable.nn_icon_me_userhead_default);
            AppHelper.getImageLoader().loadImage(gift.getAvatar().getAbsolutePath(), userHeadImage, R.drawable.nn_icon_me_userhead_default);
        }

        // The container may not be laid out yet at initialisation, when its width is still 0, so
        // it is read again here.
        if (viewWidth == 0) {
            viewWidth = container.getWidth();
        }

        float startX = translationX;
        float endX = this.startX;
        if (isRtl) {
            startX = -screenWidth;
            endX = 0;
        }
        animateTo(null, new DecelerateInterpolator(), startX, endX);
        isShowing = true;
        return true;
    }

    /**
     * Returns without running the callback when nothing is showing, so a caller's follow-up step
     * is skipped in that case.
     */
    public void hide(SlideOutCallback callback) {
        if (!isShowing) {
            return;
        }

        if (!initialized) {
            initViews();
        }

        // On a 1080-pixel screen, left-to-right slides from the current position to -1080, and
        // right-to-left slides from 0 to 1080.
        float startX = translationX;
        float endX = -screenWidth;
        if (isRtl) {
            startX = 0;
            endX = screenWidth;
        }
        animateTo(() -> {
            // Resetting to the screen width puts the next left-to-right show offscreen again.
            // isShowing is cleared before the callback, so the callback may call show.
            translationX = screenWidth;
            isShowing = false;
            if (callback != null) {
                callback.onComplete();
            }
        }, new AccelerateInterpolator(), startX, endX);
    }

    private void animateTo(AnimationDoneCallback callback, TimeInterpolator interpolator, float startX, float endX) {
        // Cancelling also delivers onAnimationEnd to the old animator's SlideAnimatorListener, so
        // its completion callback runs before the field is replaced.
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }

        slideAnimator = ObjectAnimator.ofFloat(container, "translationX", startX, endX);
        slideAnimator.setDuration(700);
        slideAnimator.setInterpolator(interpolator);
        if (slideAnimator != null) {
            slideAnimator.addUpdateListener(new SlideUpdateListener(this));
            slideAnimator.addListener(new SlideAnimatorListener(this, callback));
        }
        slideAnimator.start();
    }

    public interface SlideOutCallback {
        void onComplete();
    }

    public interface AnimationDoneCallback {
        void onComplete();
    }
}
