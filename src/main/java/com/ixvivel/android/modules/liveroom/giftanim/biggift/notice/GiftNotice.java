/*
 * Shows one banner announcing a received gift. The banner is the shared cached notice view, filled
 * with the sender name, avatar and gift image. Its width is the sum of the measured text widths
 * and fixed dp gaps. An ObjectAnimator on translationX then slides it from just past the
 * container's end edge across the screen. When the animator ends, NoticeEndListener empties the
 * container and reports the notice through removalListener. The paths that bail out early (null
 * item, container or view, or a thrown exception) report removal at once. release cancels the
 * animator and empties the container early.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift.notice;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.NonoNickTextView;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;

import app.util.common.AppUtils;
import app.util.CommonUtils;

public class GiftNotice
{
    /**
     * Read once at construction. It decides whether the banner travels toward positive or negative
     * x.
     */
    private boolean                          rtl;

    /**
     * Filled at construction with the screen width (minWidth) and screen height (maxWidth). One of
     * them is added to the banner width to get the travel distance.
     */
    private int                              minWidth = 0;
    private int                              maxWidth = 0;

    Context                                  context;
    RelativeLayout                           container;
    NoticeQueue.RemovalListener              removalListener;
    View                                     rootView;
    private Animation                        iconAnimation;
    private ObjectAnimator animator;

    public GiftNotice(Context context, RelativeLayout container, NoticeQueue.RemovalListener removalListener)
    {
        this.context = context;
        this.rtl = ScreenUtils.isRtl();
        this.container = container;
        this.minWidth = ScreenUtils.getScreenWidth(context);
        this.maxWidth = ScreenUtils.getScreenHeight(context);
        this.removalListener = removalListener;
    }

    /**
     * Needs rootView to have been set by show. A null root reports removal, so the listener is
     * still told the notice is finished.
     */
    private void bindAndAnimate(ReceiveGiftInfo item, long duration)
    {
        View root = rootView;
        if (root == null)
        {
            if (removalListener != null)
            {
                removalListener.onRemoved(GiftNotice.this);
            }
            return;
        }

        NonoNickTextView user_send_name = root.findViewById(R.id.user_send_name);
        user_send_name.setTextColor(Color.parseColor("#FFE959"));
        // The same truncated string is passed to measureWidth below, so the computed width matches
        // the shown text.
        user_send_name.setText(CommonUtils.truncate(item.sendUserName, 14));

        // load img, name...
        ImageView user_head_img = root.findViewById(R.id.user_head_img);
        ImageView iv_small_gift = root.findViewById(R.id.iv_small_gift);
        TextView  tv_host = root.findViewById(R.id.tv_host);
        TextView  tv_to   = root.findViewById(R.id.tv_to);
        // A failure while setting the labels or loading images is only logged. Sizing and
        // animation still go ahead with whatever got bound.
        try
        {
            tv_host.setText(context.getResources().getString(R.string.liveroom_gift_host));
            tv_to.setText(context.getResources().getString(R.string.liveroom_gift_notice_to));

            user_head_img.setVisibility(View.VISIBLE);
            AppInitHelper.getImageLoader().loadImage(item.sendUserImageUrl, user_head_img, R.drawable.nn_icon_me_userhead_default);
            AppInitHelper.getImageLoader().loadImageDirect(item.giftImageUrl, iv_small_gift, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // calculate width
        int actualWidth = 0;
        int enterWidth = 0;

        // The width is 26dp of padding, plus the three text widths, plus 27dp for the gift icon,
        // plus 15dp. For example, if dp2px gives 2 px per dp and the texts measure 100, 40 and 20
        // px, then actualWidth = 52 + 160 + 54 = 266 and enterWidth = 296.
        actualWidth += ScreenUtils.dp2px(context, 13f + 13f);
        int name = measureWidth(user_send_name, CommonUtils.truncate(item.sendUserName, 14));
        int host = measureWidth(tv_host, context.getResources().getString(R.string.liveroom_gift_host));
        int to = measureWidth(tv_to, context.getResources().getString(R.string.liveroom_gift_notice_to));
        actualWidth += (name + host + to);

        // small gift width
        actualWidth += ScreenUtils.dp2px(context, 27f);

        // layout width
        enterWidth = actualWidth + ScreenUtils.dp2px(context, 15f);

        RelativeLayout.LayoutParams params = AppUtils.createLayoutParams(enterWidth, ScreenUtils.dp2px(context, 42f), RelativeLayout.ALIGN_PARENT_END);
        // A negative end margin equal to the full width lays the banner out just beyond the
        // container's end edge, so it starts off-screen.
        params.setMarginEnd(-enterWidth);
        if (container != null)
        {
            // The cached view can have only one parent. Clearing the container first also removes
            // any earlier banner, which is the same view instance.
            container.removeAllViews();
            container.addView(rootView, params);
        }

        // With enterWidth 296 and minWidth 1080, the banner travels 1376 px. In left-to-right
        // layouts that ends it exactly past the start edge. A selected item travels the screen
        // height instead.
        int totalTravelDistance = enterWidth + (item.selected ? maxWidth : minWidth);
        CommonHelper.enableHardwareLayer(context, root);

        int maxLeftTranslation = rtl ? totalTravelDistance : -totalTravelDistance;
        animator = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_X, 0, maxLeftTranslation);
        animator.setDuration(duration);
        // With these control points the curve is steep at both ends and flat in the middle. The
        // banner rushes in, lingers, then rushes out over the given duration.
        animator.setInterpolator(new BezierInterpolator(0.19f, 0.83f, 0.87f, 0.11f));
        // The listener keeps the icon view so its looping animation can be cleared when the slide
        // ends.
        animator.addListener(new NoticeEndListener(this, iv_small_gift));
        animator.start();

        // The icon animation is skipped on low-end devices. Any earlier icon animation is
        // cancelled before being replaced.
        if (!DevicePerformance.isLowEnd(context) && iv_small_gift != null)
        {
            if (iconAnimation != null)
            {
                iconAnimation.cancel();
            }
            iconAnimation = AnimationUtils.loadAnimation(context, R.anim.nn_gift_notice_anim);
            iv_small_gift.startAnimation(iconAnimation);
        }
    }

    public void show(ReceiveGiftInfo item, long duration)
    {
        try
        {
            if (item != null && container != null)
            {
                // getView detaches the shared view from whatever parent it had, so addView in
                // bindAndAnimate can attach it.
                rootView = NoticeViewCache.SingletonHolder.INSTANCE.getView();
                bindAndAnimate(item, duration);
            }
            else
            {
                if (removalListener != null)
                {
                    removalListener.onRemoved(GiftNotice.this);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (removalListener != null)
            {
                removalListener.onRemoved(GiftNotice.this);
            }
        }
    }

    /**
     * Cancels the stored animation and also clears whatever animation the icon view itself holds.
     * Either argument may be null.
     */
    public void clearIconAnimation(ImageView iv_small_gift)
    {
        if (iconAnimation != null)
        {
            iconAnimation.cancel();
            iconAnimation = null;
        }
        if (iv_small_gift != null)
        {
            iv_small_gift.clearAnimation();
        }
    }

    private int measureWidth(TextView textView, String content)
    {
        int realWidth = 0;
        if (textView != null)
        {
            // A measure spec of 0 means UNSPECIFIED with size 0, so the view reports its natural,
            // unconstrained width.
            textView.measure(0, 0);
            realWidth = textView.getMeasuredWidth();
            if (realWidth == 0)
            {
                // If measuring gives 0, the paint's text width for the given string is used. A
                // null view yields 0.
                Paint copy = textView.getPaint();
                realWidth = (int) copy.measureText(content);
            }
        }
        return realWidth;
    }

    /**
     * Releases the animator, the hardware layer and the container's views. Unlike the other exits,
     * it does not itself call removalListener.
     */
    public void release()
    {
        if (animator != null)
        {
            CommonHelper.cancelAnimator(animator);
        }
        if (context != null && rootView != null)
        {
            CommonHelper.disableHardwareLayer(context, rootView);
        }
        if (container != null)
        {
            container.removeAllViews();
        }
    }
}
