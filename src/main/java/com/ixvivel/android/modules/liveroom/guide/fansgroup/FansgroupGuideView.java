/*
 * Builds and animates one fans group guide inside a given RelativeLayout. show picks a portrait,
 * theater or landscape view from FansGroupGuideViews using the alignEnd and isLandsacpe flags. It
 * then fills the tip text with an inline icon, loads the avatar and wires the close and follow
 * taps. layoutAndSlideIn parks the view below the container's bottom edge and raises it 70 dp.
 * FansgroupHoldListener and FansgroupSlideInListener continue the chain through the
 * package-visible animator fields, which hide cancels.
 */
package com.ixvivel.android.modules.liveroom.guide.fansgroup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.analytics.AppLogger;
import app.util.text.span.SpannableBuilder;
import app.util.common.AppUtils;

public class FansgroupGuideView {

    /**
     * These fields are package-visible so the animation listeners can read the view and context
     * and store their animators.
     */
    View guideView;
    Context context;
    private ObjectAnimator slideOutAnimator;
    ObjectAnimator fadeAnimator;
    ObjectAnimator slideInAnimator;

    RelativeLayout container;

    FansGroupGuidePresenter.GuideCallback callback;
    private int guideWidth;
    private int guideHeight;
    boolean alignEnd;

    public void show(final int userId, boolean alignEnd, boolean isLandsacpe, String avatar, FansGroupGuidePresenter.GuideCallback callback) {
        // A negative id, a null container or a null guide view returns without calling the
        // callback; only an exception reports onAnimationEnd.
        if (userId < 0) {
            return;
        }
        if (null == container) {
            return;
        }
        try {
            this.alignEnd = alignEnd;
            this.callback = callback;
            Drawable drawable = context.getResources().getDrawable(R.drawable.nn_fansgroup_guide_icon);
            int iconSize;
            // The sizes in dp are portrait 246 by 55, theater 177 by 48 and landscape 210 by 50,
            // with icons of 16, 12 and 14.
            if (!alignEnd) {
                guideView = FansGroupGuideViews.InstanceHolder.instance.getPortraitGuide();
                guideHeight = ScreenUtils.dp2px(context, 55);
                guideWidth = ScreenUtils.dp2px(context, 246);
                iconSize = ScreenUtils.dp2px(context, 16);
            } else {
                if (isLandsacpe) {
                    guideView = FansGroupGuideViews.InstanceHolder.instance.getTheaterGuide();
                    guideHeight = ScreenUtils.dp2px(context, 48);
                    guideWidth = ScreenUtils.dp2px(context, 177);
                    iconSize = ScreenUtils.dp2px(context, 12);
                } else {
                    guideHeight = ScreenUtils.dp2px(context, 50);
                    guideWidth = ScreenUtils.dp2px(context, 210);
                    guideView = FansGroupGuideViews.InstanceHolder.instance.getLandscapeGuide();
                    iconSize = ScreenUtils.dp2px(context, 14);
                }
            }
            if (null == guideView) {
                return;
            }
            // Draws the drawable into a bitmap at its intrinsic size for use as an image span. A
            // drawable with no intrinsic size makes createBitmap throw, which the catch turns into
            // onAnimationEnd.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            TextView tvGuide = (TextView)guideView.findViewById(R.id.tv_subscribe_guide);
            SpannableBuilder builder = new SpannableBuilder();
            builder.appendText(context.getResources().getString(R.string.fansgroup_subscribe_guide_tip1));
            // The bitmap is scaled to an iconSize square and placed between the two tip strings.
            builder.appendSpan("[/icon]", CommonUtil.createSizedImageSpan(bitmap, iconSize, iconSize));
            builder.appendText(context.getResources().getString(R.string.fansgroup_subscribe_guide_tip2));
            tvGuide.setText(builder);
            ImageView close = (ImageView) guideView.findViewById(R.id.iv_follow_close);
            ImageView imageView = (ImageView) guideView.findViewById(R.id.iv_avatar);
            avatar = DispatcherUrls.appendImageSize(avatar, 200, 200);
            AppInitHelper.getImageLoader().loadImage(avatar, imageView, R.drawable.nn_icon_me_userhead_default);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    AppLogger.logEvent(context, String.valueOf(userId), "liveroom", "quick_follow", "close", null, null);
                }
            });

            LinearLayout followContent = (LinearLayout) guideView.findViewById(R.id.ll_follow_content);
            followContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the callback field at click time; onDismiss runs before the log and
                    // the hide.
                    if (null != FansgroupGuideView.this.callback) {
                        FansgroupGuideView.this.callback.onDismiss();
                    }
                    AppLogger.logEvent(context, String.valueOf(userId), "liveroom", "quick_follow", "follow", null, null);
                    hide();
                }
            });
            layoutAndSlideIn();
        } catch (Exception e) {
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
        // A negative bottom margin equal to the height parks the view just below the container's
        // bottom edge. The 70 dp rise then leaves a 55 dp portrait guide 15 dp above that edge.
        params.bottomMargin = -guideHeight;
        if (alignEnd) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        if (null != container) {
            container.removeAllViews();
            container.addView(guideView, params);
        }
        // hide turns the hardware layer back off.
        CommonHelper.enableHardwareLayer(context, guideView);

        int length = -ScreenUtils.dp2px(context, 70);
        slideOutAnimator = ObjectAnimator.ofFloat(guideView, View.TRANSLATION_Y, 0, length);
        slideOutAnimator.setDuration(200);
        AppUtils.setAccelerateInterpolator(slideOutAnimator);
        // When this 200 ms rise ends, the listener starts the 10 s hold.
        slideOutAnimator.addListener(new FansgroupHoldListener(this));
        slideOutAnimator.start();
    }

    /**
     * Can be called before any show, since every field is null-checked; it stops whichever stage
     * of the chain is running.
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

    public FansgroupGuideView(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
        ScreenUtils.getScreenHeight(context);
        ScreenUtils.getScreenWidth(context);
    }

}
