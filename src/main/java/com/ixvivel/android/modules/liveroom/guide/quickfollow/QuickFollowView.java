/*
 * Builds and animates the quick follow guide inside a RelativeLayout. show takes a portrait,
 * theater or landscape view from the QuickFollowViews cache using alignEnd and isLandsacpe, loads
 * the avatar and wires the close and follow taps. layoutAndSlideIn parks the view below the
 * container's bottom edge and lifts it 70 dp. QuickFollowHoldListener, QuickFollowSlideInListener
 * and QuickFollowAnimationEndListener then hold it 10 s, move it back and clean up. They store
 * their animators in the package-visible fields that hide cancels.
 */
package com.ixvivel.android.modules.liveroom.guide.quickfollow;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.analytics.AppLogger;
import app.util.common.AppUtils;

public class QuickFollowView {

    View guideView;
    Context context;
    private ObjectAnimator slideOutAnimator;
    ObjectAnimator fadeAnimator;
    ObjectAnimator slideInAnimator;

    RelativeLayout container;

    GuideView.GuideCallback callback;
    private int guideWidth;
    private int guideHeight;
    boolean alignEnd;

    public void show(final int userId, boolean alignEnd, boolean isLandsacpe, String avatar, GuideView.GuideCallback callback) {
        // A negative id, a null container or a null cached view returns without calling the
        // callback; only exceptions report onAnimationEnd.
        if (userId < 0) {
            return;
        }
        if (null == container) {
            return;
        }
        try {
            this.alignEnd = alignEnd;
            this.callback = callback;
            // All three layouts are 48 dp tall; the widths are 267 dp portrait, 171 dp theater and
            // 242 dp landscape.
            if (!alignEnd) {
                // QuickFollowViews detaches the cached view from any old parent before returning
                // it.
                guideView = QuickFollowViews.getInstance().getPortraitGuide();
                guideHeight = ScreenUtils.dp2px(context, 48);
                guideWidth = ScreenUtils.dp2px(context, 267);
            } else {
                if (isLandsacpe) {
                    guideView = QuickFollowViews.getInstance().getTheaterGuide();
                    guideHeight = ScreenUtils.dp2px(context, 48);
                    guideWidth = ScreenUtils.dp2px(context, 171);
                } else {
                    guideHeight = ScreenUtils.dp2px(context, 48);
                    guideWidth = ScreenUtils.dp2px(context, 242);
                    guideView = QuickFollowViews.getInstance().getLandscapeGuide();
                }
            }
            if (null == guideView) {
                return;
            }
            ImageView close = (ImageView) guideView.findViewById(R.id.iv_follow_close);
            ImageView imageView = (ImageView) guideView.findViewById(R.id.iv_avatar);
            avatar = DispatcherUrls.appendImageSize(avatar, 200, 200);
            AppInitHelper.getImageLoader().loadImage(avatar, imageView, R.drawable.nn_icon_me_userhead_default);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing hides the guide and logs, but does not call the callback.
                    hide();
                    AppLogger.logEvent(context, String.valueOf(userId), "liveroom", "quick_follow", "close", null, null);
                }
            });

            LinearLayout followContent = (LinearLayout) guideView.findViewById(R.id.ll_follow_content);
            followContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // onDismiss runs before hide, and the callback field is read at click time.
                    if (null != QuickFollowView.this.callback) {
                        QuickFollowView.this.callback.onDismiss();
                    }
                    AppLogger.logEvent(context, String.valueOf(userId), "liveroom", "quick_follow", "follow", null, null);
                    hide();
                }
            });
            layoutAndSlideIn();
        } catch (Exception e) {
            // Any exception during setup is printed and reported as onAnimationEnd.
            e.printStackTrace();
            if (null != this.callback) {
                this.callback.onAnimationEnd();
            }
        }
    }

    private void layoutAndSlideIn() {
        if (null == guideView) {
            if (null != callback) {
                callback.onAnimationEnd();
            }
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(guideWidth, guideHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With a 48 dp height, the view starts 48 dp below the bottom edge; lifting it 70 dp
        // leaves its bottom 22 dp above that edge.
        params.bottomMargin = -guideHeight;
        if (alignEnd) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        if (null != container) {
            // Empties the container so the guide is its only child.
            container.removeAllViews();
            container.addView(guideView, params);
        }
        CommonHelper.enableHardwareLayer(context, guideView);

        int length = -ScreenUtils.dp2px(context, 70);
        slideOutAnimator = ObjectAnimator.ofFloat(guideView, View.TRANSLATION_Y, 0, length);
        slideOutAnimator.setDuration(200);
        AppUtils.setAccelerateInterpolator(slideOutAnimator);
        slideOutAnimator.addListener(new QuickFollowHoldListener(this));
        // QuickFollowHoldListener takes over when this 200 ms accelerating rise ends.
        slideOutAnimator.start();
    }

    /**
     * Stops whichever stage of the chain is running, turns off the hardware layer and empties the
     * container. Every field is null-checked, so it may be called before show.
     */
    public void hide() {
        if (null != slideOutAnimator) {
            CommonHelper.cancelAnimator(slideOutAnimator);
        }
        if (null != fadeAnimator) {
            CommonHelper.cancelAnimator(fadeAnimator);
        }
        if (null != slideInAnimator) {
            CommonHelper.cancelAnimator(slideInAnimator);
        }
        if (null != context && null != guideView) {
            CommonHelper.disableHardwareLayer(context, guideView);
        }

        if (null != container) {
            container.removeAllViews();
        }
    }

    public QuickFollowView(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
        ScreenUtils.getScreenHeight(context);
        ScreenUtils.getScreenWidth(context);
    }

}
