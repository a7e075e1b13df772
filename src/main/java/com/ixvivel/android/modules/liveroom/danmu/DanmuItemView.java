/*
 * Displays one danmu message as a view that scrolls across its container and reports its progress
 * to the lane. show picks a pooled layout for the message kind and fills it. animate sizes the
 * view, places it just past the end edge, and slides it across with a linear animator whose length
 * scales with distance. Two signals follow: a handler timeout, fired once the view plus a gap has
 * entered, moves state to 1 so the lane may start another item; the animation end moves state to 2
 * and recycles the view.
 */
package com.ixvivel.android.modules.liveroom.danmu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.session.UserSession;
import app.util.common.AppUtils;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.VipAvatarView;
import com.ixvivel.android.modules.liveroom_game.danmu.setting.DanmuSettingStore;
import com.ixvivel.android.websocket.room_im.entity.ChatMessageEntity;

public class DanmuItemView {

    /**
     * Shared by all instances and filled once by getScreenOverflow.
     */
    private static int sScreenOverflow = -1;//未计算时为 -1
    View view; //danmu ui
    RelativeLayout container;
    private WeakHandler handler;
    Context context;
    private ObjectAnimator animator;
    boolean landscape = false;
    DanmuViewPool viewPool;

    /**
     * Time for the view to travel one screen width; the total duration scales from it by distance.
     * Pinned visible messages keep this initial 8000 ms.
     */
    private long durationMs = 8000;
    private final int screenWidth;
    private final int landscapeWidth;
    private final boolean rightToLeft;
    /**
     * -1 before animate, 0 while entering, 1 after the timeout, 2 after the animation ends;
     * DanmuLane.isReady waits while any item is below 1.
     */
    int state = -1;
    /**
     * Extra pixels added after the text of pinned hidden messages.
     */
    private int gapPx = 20;

    public DanmuItemView(Context context, RelativeLayout liveDanmuLayout, WeakHandler handler, DanmuViewPool viewPool) {
        this.context = context;
        this.rightToLeft = ScreenUtils.isRtl();
        this.container = liveDanmuLayout;
        this.handler = handler;
        this.viewPool = viewPool;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        this.landscapeWidth = ScreenUtils.getLandscapeScreenWidth(context);
    }

    /**
     * get screen overflow size
     */
    private int getScreenOverflow() {
        // Measured once per process: the real display width from Display.getRealMetrics, called by
        // reflection, minus the width that getMetrics reports. Without a navigation bar the result
        // is 0.
        if (sScreenOverflow == -1) {
            int overflow = 0;
            if (ScreenUtils.hasNavigationBar(context)) {
                Display defaultDisplay = ScreenUtils.getWindowManager(context).getDefaultDisplay();
                int sysScreenWidth;
                try {
                    DisplayMetrics in1 = new DisplayMetrics();
                    Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(defaultDisplay, in1);
                    sysScreenWidth = in1.widthPixels;
                } catch (Exception e) {
                    e.printStackTrace();
                    sysScreenWidth = 0;
                }

                DisplayMetrics in = new DisplayMetrics();
                ScreenUtils.getWindowManager(context).getDefaultDisplay().getMetrics(in);
                int realScreenWidth = in.widthPixels;
                overflow = sysScreenWidth - realScreenWidth;
            }
            sScreenOverflow = overflow;
        }
        return sScreenOverflow;
    }

    public int getState() {
        return state;
    }

    public void show(ChatMessageEntity message, DanmuItemView.DanmuItemListener listener) {
        if (message == null){
            return;
        }
        // Pinned visible messages use the landscape item layout, pinned hidden ones use the
        // text-only chat layout, and all others use the normal item.
        if (message.isPinned) {
            if (message.isVisible){
              showItem(message, listener, true);
            }else {
                view = viewPool.obtainChatItem();
                // landscape is set for the chat layout too, and cancel uses that flag to pick the
                // spare pool.
                landscape = true;
                TextView danmuTextView = view.findViewById(R.id.tv_danmu_message);
                setMessageText(danmuTextView, message.msg);
                animate(message, listener, danmuTextView);
            }
        } else {
            showItem(message, listener, false);
        }
    }

    private void setMessageText(TextView danmuTextView, String messageText) {
        danmuTextView.setText(messageText);
    }

    public void showItem(ChatMessageEntity message, DanmuItemView.DanmuItemListener listener, boolean isLandscape){
        if (isLandscape) {
            view = viewPool.obtainLandscapeItem();
        } else {
            view = viewPool.obtainItem();
        }
        landscape = isLandscape;
        final VipAvatarView userVipHeadImg = view.findViewById(R.id.user_vip_head_img);
        final ImageView userHeadImg = view.findViewById(R.id.user_head_img);
        TextView msgTV = view.findViewById(R.id.danmu_text);
        int contentPadding = ScreenUtils.dp2px(context, 25);//msg 内容的左边距
        int endPadding = ScreenUtils.dp2px(context, 10);
        // Padding, visibility, colours and background are set again on every bind because a pooled
        // view keeps whatever an earlier message set.
        msgTV.setPaddingRelative(contentPadding, 0, endPadding, 0);
        String danmuContentColor = "#FAEA5A";
        int userNameColor = Color.parseColor(danmuContentColor);
        String messageColor = "#ffffff";
        if (userVipHeadImg != null) {
            userVipHeadImg.setVisibility(View.GONE);
        }
        if (userHeadImg != null) {
            userHeadImg.setVisibility(View.VISIBLE);
            // Image loader exceptions are swallowed so the item is still shown and animated.
            try {
                AppInitHelper.getImageLoader().loadImage(message.userImg, userHeadImg, R.drawable.nn_icon_me_userhead_default);
            } catch (Exception ignored) {
                //ignore
            }
        }
        //noinspection deprecation
        int bgColor = context.getResources().getColor(R.color.alpha_60_black);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        // A 99 px radius gives pill-shaped ends to bubbles up to 198 px tall.
        gradientDrawable.setCornerRadius(99);
        gradientDrawable.setStroke(0, 0);
        msgTV.setBackground(gradientDrawable);
        final ImageView userLevelImg = view.findViewById(R.id.user_level_img);
        final TextView userNameTV = view.findViewById(R.id.user_name_text);
        Bitmap contentBitmap = LevelBadgeHelper.getCachedLevelBadge(context, message.level);
        userLevelImg.setImageBitmap(contentBitmap);

        userNameTV.setText(message.userName);
        String msg = message.msg;
        ScreenUtils.dp2px(context, 20);  //单位是dip
        msgTV.setText(msg);
        userNameTV.setTextColor(userNameColor);
        msgTV.setTextColor(Color.parseColor(messageColor));
        animate(message, listener, msgTV);
    }

    private void animate(ChatMessageEntity message, DanmuItemListener listener, TextView msgTV) {
        int targetName;
        int screenWidth;
        int headToMessageSpace;
        boolean isPinned = message.isPinned;
        boolean isVisible = message.isVisible;
        int userId = message.userId;
        if (!isPinned) {
            durationMs = 8000L;
        } else {
            if (!isVisible) {
                getScreenOverflow();
                float alpha = DanmuSettingStore.getInstance().getParam().alpha / 100f;
                view.setAlpha(alpha);
                // Speed is a percentage: 100 keeps 8000 ms per screen, 200 halves it to 4000, and
                // 50 doubles it to 16000. Alpha is a percentage too, so 60 gives 0.6.
                durationMs = (long) (8000 / (DanmuSettingStore.getInstance().getParam().speed / 100f));
                msgTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DanmuSettingStore.getInstance().getParam().fontSize);
                if (userId == UserSession.getUserId()) {
                    // 自己发的弹幕加描边
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(ScreenUtils.dp2px(context, 2));
                    // The user's own message gets a 1dp stroke; other messages get no background,
                    // which clears any stroke left on a reused view.
                    gradientDrawable.setStroke(ScreenUtils.dp2px(context, 1), 0xFF38CCE3);
                    msgTV.setBackground(gradientDrawable);
                } else {
                    msgTV.setBackground(null);
                }
            }
        }

        final int fixedHeight = ScreenUtils.dp2px(context, 60);
        // Pinned hidden text needs only 10dp of lead space and a 10dp minimum width; other items
        // reserve 100dp before the text and are at least 195dp wide.
        if (isPinned && !isVisible) {
            headToMessageSpace = 10;
            screenWidth = 10;
        } else {
            headToMessageSpace = 100;
            screenWidth = 195;
        }
        int minWidth = ScreenUtils.dp2px(context, (float) screenWidth);
        String messageText = message.msg;

        int messageWidth = 0;
        if (msgTV != null) {
            // measure(0, 0) passes an UNSPECIFIED spec, which gives the text's natural width; if
            // that is 0, the paint's measured width of the message is used instead.
            msgTV.measure(0, 0);
            messageWidth = msgTV.getMeasuredWidth();
            if (messageWidth == 0) {
                messageWidth = (int) msgTV.getPaint().measureText(messageText);
            }
        }

        if (message.isPinned && !message.isVisible){
            messageWidth += gapPx;
        }
        int messageWidthActual = ScreenUtils.dp2px(context, (float) headToMessageSpace);
        int childWidth = messageWidthActual + messageWidth;
        // Example at density 3 with 200 px of text: 300 + 200 = 500, which is raised to the 585 px
        // minimum.
        childWidth = Math.max(childWidth, minWidth);
        RelativeLayout.LayoutParams params = AppUtils.createLayoutParams(childWidth, fixedHeight, RelativeLayout.ALIGN_PARENT_END);
        // Aligning to the parent end with a negative end margin of the full width starts the view
        // just outside the end edge.
        params.setMarginEnd(-childWidth);
        this.container.addView(view, params);

        screenWidth = this.screenWidth;
        int totalLength =childWidth + screenWidth;
        // The distance is the view's width plus the screen, so the speed stays one screen per
        // durationMs. For example, childWidth 585 on a 1080 px screen with 8000 ms gives 1665 px
        // over 12333 ms.
        long animationDuration = durationMs * totalLength/ screenWidth;
        if (message.isPinned) {
            // Pinned items measure against landscapeWidth and add the navigation bar overflow to
            // the distance.
            targetName = landscapeWidth;
            totalLength = getScreenOverflow() + childWidth + targetName;
            animationDuration = durationMs * totalLength / targetName;
        }

        CommonHelper.enableHardwareLayer(this.context, this.view);
        // In RTL the end edge is on the left, so the view moves by a positive offset; otherwise
        // the offset is negative.
        if (rightToLeft) {
            screenWidth = totalLength;
        } else {
            screenWidth = -totalLength;
        }
        animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]{0, screenWidth});
        animator.setDuration(animationDuration);
        AppUtils.setLinearAnimatorInterpolator(animator);
        animator.addListener(new DanmuAnimationEndListener(this, message, listener));
        // Set just before start so the lane treats this item as blocking until the timeout below.
        state = 0;
        animator.start();

        // 超时后通知可以发下一条
        int msgTime = childWidth;
        // The timeout fires once the view plus a 120dp gap has travelled in. At density 3 that is
        // (585 + 360) × 8000 / 1080 = 7000 ms, after which the lane may start the next item.
        int unknowChildLength = ScreenUtils.dp2px(context, 120);  //像素
        msgTime += unknowChildLength;
        long totalLengthForTimeout =durationMs * msgTime;
        long timeout = totalLengthForTimeout / this.screenWidth;
        long timeForTimeout = durationMs * msgTime;
        if (message.isPinned) {
            timeout = timeForTimeout / this.landscapeWidth;
        }
        // Posted on the shared handler, so clearing that handler in DanmuDelegate_V2 drops this
        // timeout.
        handler.postDelayed(new DanmuTimeoutTask(this, listener), timeout);
    }

    public void cancel() {
        // Stops the animator and detaches the view; here the pool is chosen by the landscape flag
        // alone.
        CommonHelper.cancelAnimator(this.animator);
        if (this.container != null && this.view != null) {
            this.container.removeView(this.view);
            if (this.viewPool != null) {
                if (landscape) {
                    this.viewPool.recycleSpare(view);
                } else {
                    this.viewPool.recycleItem(view);
                }
            }
        }
    }

    public interface DanmuItemListener {
        /**
         * onItemTimeout fires once the item has entered far enough for another to follow;
         * onItemAnimationEnd fires after the view has left and been recycled.
         */
        void onItemTimeout();

        void onItemAnimationEnd(DanmuItemView item);
    }

}
