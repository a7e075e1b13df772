/*
 * Shows one small-gift banner at a time. onPlayGift fills the sender and gift views and slides the
 * layout in; SmallGiftEnterListener then animates the count, and the count animation posts
 * MSG_HIDE_ANIM after a status-based delay. MSG_HIDE_ANIM sets a hide deadline 1500 ms ahead and
 * posts MSG_PLAY, which either hands over to the listener's tryPlayNext or runs the fade-up hide,
 * after which SmallGiftExitListener resets and hides the layout. onReplayGift drops a pending
 * MSG_PLAY and reruns the count, which pushes the hide back, while a repeating MSG_PLAY_GLISTENING
 * tick replays a one-shot sparkle until the deadline is near. These steps share the handler, the
 * base-class flags and the animator fields, and cancelAnimations clears them all.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.StrokedTextView;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SmallGiftPanel extends SmallGiftAnimBase {
    /**
     * Handler message codes: MSG_PLAY fires when a finished banner should leave or hand over, and
     * MSG_HIDE_ANIM when the count has been shown long enough.
     */
    private static final int MSG_PLAY = 1000;
    private static final int MSG_PLAY_GLISTENING = 1001;
    private static final int MSG_HIDE_GLISTENING = 1002;
    private static final int MSG_HIDE_ANIM = 1003;
    /**
     * Compared with ReceiveGiftInfo.status to choose the background block, the hide delay and
     * whether glistening runs; they are not handler messages.
     */
    private static final int MSG_TYPE_LOW = 0;
    private static final int MSG_TYPE_MIDDLE = 1;
    private static final int MSG_TYPE_HEIGHT = 2;
    /**
     * Package-private so the enter and exit listeners can reach it; every step that moves or hides
     * the banner animates this view.
     */
    View giftLayout;
    private View giftInfoLayout;
    private ImageView sendUserImage;
    private TextView sendUsername;
    private TextView giftDescription;
    private ImageView giftImage;
    private TextView giftCount;
    private ImageView glisteningImage;
    private View lowBlockBg;
    private View middleBlockBg;
    private View heightBlockBg;

    private ObjectAnimator slideAnimator;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator countAnimator;
    private ObjectAnimator lowBlockFadeIn;
    private ObjectAnimator lowBlockFadeOut;
    private ObjectAnimator middleBlockFadeIn;
    private ObjectAnimator middleBlockFadeOut;
    private ObjectAnimator heightBlockFadeIn;
    private ObjectAnimator heightBlockFadeOut;
    private ValueAnimator progressAnimator;
    /**
     * Set by SmallGiftExitListener for its reset run and kept here so cancelAnimations can stop
     * it.
     */
    ObjectAnimator entranceAnimator;
    private ObjectAnimator pulseAnimator;

    int screenWidth;
    /**
     * Read and filled in only by SmallGiftExitListener; onPlayGift uses a local variable of the
     * same name and never writes this field.
     */
    int slideDistance = 0;
    /**
     * Taken once from ScreenUtils.isLandscape at construction, unlike isLandscapeRoom, which asks
     * the activity on each call.
     */
    final boolean isLandscape;
    /**
     * True only between the end of the entrance slide and the next MSG_PLAY; gates the sender-area
     * touch.
     */
    boolean touchEnabled = false;
    /**
     * Time in ms when MSG_PLAY is due, or -1 when no hide is scheduled; the glistening tick reads
     * it.
     */
    private long hideDeadline;
    /**
     * Keeps playGlisteningAnim from restarting a sparkle loop that is already running;
     * hideGlistening clears it.
     */
    private boolean glisteningPlaying = false;

    public SmallGiftPanel(BaseActivity activity, View parentView, Callback2 listener) {
        super(activity, parentView, listener);
        screenWidth = ScreenUtils.getScreenWidth((Context) activity);
        ScreenUtils.getRealScreenWidthDp((Context) activity);
        isLandscape = ScreenUtils.isLandscape();

        giftLayout = parentView.findViewById(R.id.anim_gift_layout);
        giftInfoLayout = parentView.findViewById(R.id.gift_info_layout);
        sendUserImage = (ImageView) parentView.findViewById(R.id.send_user_image);
        sendUsername = (TextView) parentView.findViewById(R.id.send_username);
        giftDescription = (TextView) parentView.findViewById(R.id.gift_description);
        giftImage = (ImageView) parentView.findViewById(R.id.gift_image);
        giftCount = (TextView) parentView.findViewById(R.id.gift_count);
        glisteningImage = (ImageView) parentView.findViewById(R.id.glistening_anim_img);
        lowBlockBg = parentView.findViewById(R.id.block_low_bg);
        middleBlockBg = parentView.findViewById(R.id.block_middle_bg);
        heightBlockBg = parentView.findViewById(R.id.block_height_bg);

        // Consumes an ACTION_DOWN only while touchEnabled is set and a gift is current, posting
        // event 8221 with the sender id and arg1 1. Every other event returns false and passes on
        // to the views below.
        giftInfoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN && touchEnabled) {
                    if (currentGift != null) {
                        EventWrapper ew = new EventWrapper<>(8221,
                                Integer.valueOf(currentGift.sendUserId));
                        ew.arg1 = 1;
                        EventBus.getDefault().post(ew);
                        return true;
                    }
                }
                return false;
            }
        });

        // Starts the banner hidden and parked off-screen.
        resetViews();
    }

    private void resetViews() {
        // When the layout is missing, every other view is left as it was.
        if (giftLayout == null) {
            return;
        }

        // ALIGN_PARENT_END with a negative end margin of 360 dp puts the layout's end 360 dp past
        // the parent's end. At translationX 0 it is therefore off-screen, and onPlayGift brings it
        // in with a negative translation.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftLayout.getLayoutParams();
        int slideMarginEnd = ScreenUtils.dp2px(activity, 360);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.setMarginEnd(-slideMarginEnd);
        params.setMarginStart(0);
        giftLayout.setLayoutParams(params);

        giftLayout.setVisibility(View.GONE);
        giftImage.setImageDrawable(null);
        lowBlockBg.setAlpha(0);
        lowBlockBg.setVisibility(View.GONE);
        middleBlockBg.setAlpha(0);
        middleBlockBg.setVisibility(View.GONE);
        heightBlockBg.setAlpha(0);
        heightBlockBg.setVisibility(View.GONE);

        // -1 tells the glistening tick that no hide is pending.
        hideDeadline = -1;
    }

    /**
     * Fills the banner from currentGift and slides it in over 300 ms; the rest of the sequence
     * runs from SmallGiftEnterListener when the slide ends. resetViews comes first so blocks and
     * the image from the previous gift do not show.
     */
    @Override
    protected void onPlayGift() {
        resetViews();
        ReceiveGiftInfo info = currentGift;
        String sendUserImageUrl = DispatcherUrls.appendImageSize(info.sendUserImageUrl, 200, 200);
        ImageLoader.getInstance().loadImage(sendUserImageUrl, sendUserImage,
                R.drawable.nn_icon_me_userhead_default);
        showBlock(info.status);
        sendUsername.setText(info.sendUserName);
        String sendText;
        // Landscape rooms and gifts without a name get the fixed landscape text; otherwise the
        // gift name is formatted into the send text.
        if (CommonUtils.isNotEmpty((CharSequence) info.giftName) && !isLandscapeRoom()) {
            sendText = String.format(activity.getStringById(R.string.liveroom_send_an), info.giftName);
        } else {
            sendText = activity.getStringById(R.string.liveroom_send_an_landscape);
        }
        giftDescription.setText(sendText);

        if (!TextUtils.isEmpty(info.giftImageUrl)) {
            ImageLoader.getInstance().loadImageWithContext(activity, info.giftImageUrl, giftImage,
                    R.drawable.nn_transparent);
        } else {
            // Resource 0 clears the image so a previous gift's picture is not left showing.
            giftImage.setImageResource(0);
        }
        applyCountColor(currentGift.status);
        // The count stays empty until showGiftCount runs at the end of the slide.
        giftCount.setText("");
        isPlaying = true;
        isQueued = false;

        if (giftLayout != null) {
            CommonHelper.enableHardwareLayer(activity, giftLayout);
            giftLayout.setScaleX(1f);
            giftLayout.setScaleY(1f);

            int slideDistance;
            if (isLandscapeRoom()) {
                int screenWidthDp;
                // On a full display the real screen width in dp is used, otherwise the usable
                // width.
                if (ScreenUtils.isFullDisplay(activity)) {
                    screenWidthDp = ScreenUtils.getRealScreenWidthDp((Context) activity);
                } else {
                    screenWidthDp = ScreenUtils.getScreenWidthDp(activity);
                }

                boolean isSmallRoom;
                // A mode type of 2 in either activity's room data marks a small room; any other
                // activity type, or missing data, means it is not small.
                if (activity instanceof LiveRoomActivity &&
                        ((LiveRoomActivity) activity).getRoomInfo() != null) {
                    isSmallRoom = ((LiveRoomActivity) activity).getRoomInfo().getModeType() == 2;
                } else {
                    isSmallRoom = activity instanceof GameLiveRoomActivity &&
                            ((GameLiveRoomActivity) activity).getRoomData() != null &&
                            ((GameLiveRoomActivity) activity).getRoomData().getModeType() == 2;
                }

                // Small rooms shrink the banner to 0.8 and slide by the scaled width plus a tenth
                // of 360 dp, minus 6 dp; at density 3 that is base + 108 - 18 = base + 90 px.
                if (isSmallRoom) {
                    int baseSlideDistance = ScreenUtils.scaleWidth(activity, screenWidthDp);
                    float scaleFactor = 0.8f;
                    giftLayout.setScaleX(scaleFactor);
                    giftLayout.setScaleY(scaleFactor);
                    slideDistance = (int) (ScreenUtils.dp2px(activity, 360) * 0.1f + baseSlideDistance)
                            - ScreenUtils.dp2px(activity, 6);
                } else {
                    // Example: 800 dp wide at density 3 gives 2400 - 24 = 2376 px.
                    slideDistance = ScreenUtils.dp2px(activity, screenWidthDp) - ScreenUtils.dp2px(activity, 8);
                }
                // Full displays add both side insets.
                if (ScreenUtils.isFullDisplay(activity)) {
                    slideDistance += ScreenUtils.getSideInset(activity) * 2;
                }

            } else {
                // Portrait example: screenWidth 1080 at density 3 gives 1080 - 18 = 1062, so the
                // banner ends at translationX -1062.
                slideDistance = screenWidth - ScreenUtils.dp2px(activity, 6);
            }

            final float translationX = -slideDistance;
            // Made visible before the slide starts, because resetViews left it GONE.
            giftLayout.setVisibility(View.VISIBLE);
            slideAnimator = ObjectAnimator.ofFloat(giftLayout, "translationX", 0, translationX);
            slideAnimator.setDuration(300);
            // The enter listener runs once the slide ends, turning on touch and starting the
            // count.
            slideAnimator.addListener(new SmallGiftEnterListener(this));
            slideAnimator.start();

            // Devices not rated low-end also pulse the gift image from 1.1 to 0.9 and back once
            // per second, repeating until cancelled.
            if (!DevicePerformance.isLowEnd(activity)) {
                PropertyValuesHolder keyframesX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                        Keyframe.ofFloat(0f, 1.1f),
                        Keyframe.ofFloat(0.5f, 0.9f),
                        Keyframe.ofFloat(1f, 1.1f));
                PropertyValuesHolder keyframesY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                        Keyframe.ofFloat(0f, 1.1f),
                        Keyframe.ofFloat(0.5f, 0.9f),
                        Keyframe.ofFloat(1f, 1.1f));
                // The previous pulse is cancelled first so two loops never drive the same image.
                cancelAnimator(pulseAnimator);
                pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(giftImage, keyframesX, keyframesY);
                pulseAnimator.setDuration(1000);
                pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
                pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
                pulseAnimator.start();
            }
        }
    }

    /**
     * Refreshes the banner already on screen for a repeated gift. Removing a pending MSG_PLAY
     * keeps the banner up, and showGiftCount posts a fresh MSG_HIDE_ANIM, so each repeat pushes
     * the hide back by the count animation plus the hide delay.
     */
    @Override
    protected void onReplayGift() {
        if (handler.hasMessages(MSG_PLAY)) {
            handler.removeMessages(MSG_PLAY);
            hideDeadline = -1;
        }
        isQueued = false;
        applyCountColor(currentGift.status);
        showGiftCount();

        // Low-end devices switch blocks at once: showBlock sets the chosen block to full alpha,
        // and the branch below hides the other two outright.
        if (DevicePerformance.isLowEnd(activity)) {
            final int type = currentGift.status;
            showBlock(type);
            if (type == MSG_TYPE_LOW) {
                lowBlockBg.setVisibility(View.VISIBLE);
                middleBlockBg.setVisibility(View.GONE);
                heightBlockBg.setVisibility(View.GONE);
            } else if (type == MSG_TYPE_MIDDLE) {
                middleBlockBg.setVisibility(View.VISIBLE);
                heightBlockBg.setVisibility(View.GONE);
                lowBlockBg.setVisibility(View.GONE);
            } else if (type == MSG_TYPE_HEIGHT) {
                heightBlockBg.setVisibility(View.VISIBLE);
                middleBlockBg.setVisibility(View.GONE);
                lowBlockBg.setVisibility(View.GONE);
            }
        } else {
            // Other devices fade the chosen block in from its current alpha unless it is already
            // fully shown, and fade the other two out; statuses outside 0 to 2 change no block.
            final int type = currentGift.status;
            if (type == MSG_TYPE_LOW) {
                if (lowBlockBg.getAlpha() != 1 || lowBlockBg.getVisibility() != View.VISIBLE) {
                    cancelAnimator(lowBlockFadeIn);
                    lowBlockFadeIn = createFadeInAnimator(lowBlockBg);
                    lowBlockFadeIn.start();
                    lowBlockBg.setVisibility(View.VISIBLE);
                }
                hideMiddleBlock();
                hideHeightBlock();
            } else if (type == MSG_TYPE_MIDDLE) {
                if (middleBlockBg.getAlpha() != 1 || middleBlockBg.getVisibility() != View.VISIBLE) {
                    cancelAnimator(middleBlockFadeIn);
                    middleBlockFadeIn = createFadeInAnimator(middleBlockBg);
                    middleBlockFadeIn.start();
                    middleBlockBg.setVisibility(View.VISIBLE);
                }
                hideLowBlock();
                hideHeightBlock();
            } else if (type == MSG_TYPE_HEIGHT) {
                if (heightBlockBg.getAlpha() != 1 || heightBlockBg.getVisibility() != View.VISIBLE) {
                    cancelAnimator(heightBlockFadeIn);
                    heightBlockFadeIn = createFadeInAnimator(heightBlockBg);
                    heightBlockFadeIn.start();
                    heightBlockBg.setVisibility(View.VISIBLE);
                }
                hideLowBlock();
                hideMiddleBlock();
            }
        }

        // Glistening runs for any status other than 0; playGlisteningAnim ignores the call while a
        // loop is already going.
        if (currentGift.status != MSG_TYPE_LOW) {
            playGlisteningAnim();
        }
    }

    /**
     * Stops everything, leaves the views as resetViews parks them and snaps translationX back to 0
     * with a zero-length animator, then clears the playing and ending flags.
     */
    @Override
    public void releaseResources() {
        cancelAnimations();
        resetViews();
        PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, 0);
        slideAnimator = ObjectAnimator.ofPropertyValuesHolder(giftLayout, translationHolder);
        slideAnimator.setDuration(0);
        slideAnimator.start();
        isPlaying = false;
        isEnding = false;
    }

    /**
     * Clears only the flags; pending handler messages and running animators are left as they are.
     */
    @Override
    public void pauseAnimation() {
        isPlaying = false;
        isEnding = false;
    }

    /**
     * Both fades start from the view's current alpha, so one fade interrupting the other continues
     * without a jump; each lasts 300 ms.
     */
    private ObjectAnimator createFadeOutAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f);
        animator.setDuration(300);
        return animator;
    }

    private ObjectAnimator createFadeInAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1.0f);
        animator.setDuration(300);
        return animator;
    }

    /**
     * The outline is set only when the count view is a StrokedTextView. The three statuses get the
     * same outline color and the same text color, and any other status leaves both unchanged.
     */
    private void applyCountColor(int status) {
        if (giftCount instanceof StrokedTextView) {
            StrokedTextView strokedTextView = (StrokedTextView) giftCount;
            if (status == MSG_TYPE_LOW) {
                strokedTextView.setOutlineColor(Color.parseColor("#EB925E"));
            } else if (status == MSG_TYPE_MIDDLE) {
                strokedTextView.setOutlineColor(Color.parseColor("#EB925E"));
            } else if (status == MSG_TYPE_HEIGHT) {
                strokedTextView.setOutlineColor(Color.parseColor("#EB925E"));
            }
        }

        if (status == MSG_TYPE_LOW) {
            giftCount.setTextColor(Color.parseColor("#FFE959"));
        } else if (status == MSG_TYPE_MIDDLE) {
            giftCount.setTextColor(Color.parseColor("#FFE959"));
        } else if (status == MSG_TYPE_HEIGHT) {
            giftCount.setTextColor(Color.parseColor("#FFE959"));
        }
    }

    /**
     * Listeners are removed before cancel because cancel reports onAnimationCancel and
     * onAnimationEnd to them; without this, a cancelled animator could still run its end logic.
     */
    private void cancelAnimator(ObjectAnimator animator) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    /**
     * Sets the chosen block straight to full alpha and visible without touching the others; values
     * outside 0 to 2 do nothing.
     */
    private void showBlock(int blockType) {
        if (blockType < MSG_TYPE_LOW || blockType > MSG_TYPE_HEIGHT) {
            return;
        }

        if (blockType == MSG_TYPE_LOW) {
            lowBlockBg.setAlpha(1f);
            lowBlockBg.setVisibility(View.VISIBLE);
        }

        if (blockType == MSG_TYPE_MIDDLE) {
            middleBlockBg.setAlpha(1f);
            middleBlockBg.setVisibility(View.VISIBLE);
        }

        if (blockType == MSG_TYPE_HEIGHT) {
            heightBlockBg.setAlpha(1f);
            heightBlockBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades out only a block that is visible and not already transparent. The block stays VISIBLE
     * at alpha 0, which the alpha check then treats as hidden, so repeated calls start nothing.
     */
    private void hideLowBlock() {
        if (lowBlockBg.getAlpha() > 0 && lowBlockBg.getVisibility() == View.VISIBLE) {
            cancelAnimator(lowBlockFadeOut);
            lowBlockFadeOut = createFadeOutAnimator(lowBlockBg);
            lowBlockFadeOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            lowBlockFadeOut.start();
        }
    }

    /**
     * Same rule as hideLowBlock, applied to the middle block.
     */
    private void hideMiddleBlock() {
        if (middleBlockBg.getAlpha() > 0 && middleBlockBg.getVisibility() == View.VISIBLE) {
            cancelAnimator(middleBlockFadeOut);
            middleBlockFadeOut = createFadeOutAnimator(middleBlockBg);
            middleBlockFadeOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            middleBlockFadeOut.start();
        }
    }

    /**
     * Same rule as hideLowBlock, applied to the height block.
     */
    private void hideHeightBlock() {
        if (heightBlockBg.getAlpha() > 0 && heightBlockBg.getVisibility() == View.VISIBLE) {
            cancelAnimator(heightBlockFadeOut);
            heightBlockFadeOut = createFadeOutAnimator(heightBlockBg);
            heightBlockFadeOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            heightBlockFadeOut.start();
        }
    }

    /**
     * Shows the count as "× N" in the US locale so the digits stay ASCII, then animates it. Only
     * when that animation finishes is MSG_HIDE_ANIM posted, after getHideDelay; this is the only
     * place in the class that schedules the hide.
     */
    final void showGiftCount() {
        if (giftCount == null) {
            return;
        }

        giftCount.setVisibility(View.VISIBLE);
        giftCount.setText(String.format(Locale.US, "× %d",
                Integer.valueOf(currentGift.giftCount)));

        // Low-end devices skip the scale pop and use a 300 ms counter from 0 to 100 purely as a
        // timer; the hide is posted on the frame that reports 100.
        if (DevicePerformance.isLowEnd(activity)) {
            progressAnimator = ValueAnimator.ofInt(0, 100);
            progressAnimator.setDuration(300);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int i = (int) valueAnimator.getAnimatedValue();
                    if (i == 100) {
                        // Removing first keeps a single pending hide when the count reruns.
                        handler.removeMessages(MSG_HIDE_ANIM);
                        handler.sendEmptyMessageDelayed(MSG_HIDE_ANIM, getHideDelay());
                    }
                }
            });
            progressAnimator.start();
        } else {
            // The count pops from 2x down to 0.5x at the midpoint and settles at 1x over 300 ms.
            Keyframe keyframe0 = Keyframe.ofFloat(0f, 2.0f);
            Keyframe keyframe1 = Keyframe.ofFloat(0.5f, 0.5f);
            Keyframe keyframe2 = Keyframe.ofFloat(1f, 1f);
            PropertyValuesHolder propertyValuesHolderX =
                    PropertyValuesHolder.ofKeyframe(View.SCALE_X, keyframe0, keyframe1, keyframe2);
            PropertyValuesHolder propertyValuesHolderY =
                    PropertyValuesHolder.ofKeyframe(View.SCALE_Y, keyframe0, keyframe1, keyframe2);
            countAnimator = ObjectAnimator.ofPropertyValuesHolder(giftCount,
                    propertyValuesHolderX, propertyValuesHolderY);
            countAnimator.setInterpolator(new AccelerateInterpolator(0.6f));
            countAnimator.setDuration(300);
            countAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    View view = (View) ((ObjectAnimator) animation).getTarget();
                    if (view != null) {
                        // Scale is forced back to 1 in case the animation stopped short of its
                        // last keyframe.
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                    }
                    handler.removeMessages(MSG_HIDE_ANIM);
                    // Example: status 2 posts the hide 900 ms after this point, which is 1200 ms
                    // after the count started.
                    handler.sendEmptyMessageDelayed(MSG_HIDE_ANIM, getHideDelay());
                }
            });
            countAnimator.start();
        }
    }

    /**
     * Starts the sparkle loop on devices not rated low-end. The drawable is reloaded, stopped and
     * restarted as one-shot so it plays a single pass, and MSG_PLAY_GLISTENING repeats it every
     * 1000 ms. Any exception, such as a failed cast, is printed and leaves the loop off.
     */
    final void playGlisteningAnim() {
        if (DevicePerformance.isLowEnd(activity)) {
            return;
        }

        if (!glisteningPlaying && glisteningImage != null) {
            try {
                glisteningImage.setImageDrawable(null);
                glisteningImage.setImageResource(R.drawable.nn_room_gift1_glistening_anim);
                AnimationDrawable ad = (AnimationDrawable) glisteningImage.getDrawable();
                ad.stop();
                ad.setOneShot(true);
                ad.start();
                glisteningPlaying = true;
                glisteningImage.setVisibility(View.VISIBLE);
                handler.removeMessages(MSG_PLAY_GLISTENING);
                handler.sendEmptyMessageDelayed(MSG_PLAY_GLISTENING, 1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rewinds and drops the sparkle drawable and clears glisteningPlaying so the next
     * playGlisteningAnim can start again.
     */
    final void hideGlistening() {
        final Drawable drawable = glisteningImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) drawable;
            ad.stop();
            ad.selectDrawable(0);
        }
        glisteningImage.setImageDrawable(null);
        glisteningImage.setVisibility(View.GONE);
        glisteningPlaying = false;
    }

    /**
     * Delay between the end of the count animation and MSG_HIDE_ANIM: 500 ms for status 1, 900 ms
     * for status 2, and 100 ms for 0 or any other value.
     */
    public long getHideDelay() {
        long hideDelay;
        if (currentGift.status == MSG_TYPE_MIDDLE) {
            hideDelay = 500;
        } else if (currentGift.status == MSG_TYPE_HEIGHT) {
            hideDelay = 900;
        } else {
            hideDelay = 100;
        }
        return hideDelay;
    }

    /**
     * Drives the timed steps; every message is reported as handled.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY: {
                    // Touch is turned off first. When a listener exists and tryPlayNext returns
                    // true, the banner is left to it; otherwise the banner moves up 50 dp and
                    // fades out in 100 ms before SmallGiftExitListener resets it.
                    touchEnabled = false;
                    isQueued = false;
                    if (listener == null || !listener.tryPlayNext()) {
                        if (giftLayout != null) {
                            isEnding = true;
                            giftLayout.setVisibility(View.VISIBLE);
                            CommonHelper.enableHardwareLayer(activity, giftLayout);
                            PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationY",
                                    0f, -ScreenUtils.dp2px(activity, 50));
                            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha",
                                    1f, 0f);
                            hideAnimator = ObjectAnimator.ofPropertyValuesHolder(giftLayout,
                                    translationHolder, alphaHolder);
                            hideAnimator.setDuration(100);
                            hideAnimator.addListener(new SmallGiftExitListener(SmallGiftPanel.this));
                            hideAnimator.start();
                        }
                    }
                }
                break;
                // Each tick replays the sparkle once more and reposts itself after 1000 ms.
                case MSG_PLAY_GLISTENING:
                    if (currentGift.status != MSG_TYPE_LOW) {
                        if (!DevicePerformance.isLowEnd(activity)) {
                            long current = System.currentTimeMillis();
                            // Stop glistening when the panel is about to hide
                            if (hideDeadline != -1 && (hideDeadline - current) < 1400) {
                                // With the deadline set 1500 ms after MSG_HIDE_ANIM, a tick 200 ms
                                // later sees 1300 < 1400 and ends the loop; a deadline of -1 never
                                // stops it.
                                handler.removeMessages(MSG_HIDE_GLISTENING);
                                handler.sendEmptyMessage(MSG_HIDE_GLISTENING);
                            } else {
                                glisteningImage.setImageDrawable(null);
                                glisteningImage.setImageResource(R.drawable.nn_room_gift1_glistening_anim);
                                AnimationDrawable ad = (AnimationDrawable) glisteningImage.getDrawable();
                                ad.stop();
                                ad.setOneShot(true);
                                ad.start();
                                glisteningPlaying = true;
                                glisteningImage.setVisibility(View.VISIBLE);
                                handler.removeMessages(MSG_PLAY_GLISTENING);
                                handler.sendEmptyMessageDelayed(MSG_PLAY_GLISTENING, 1000);
                            }
                        }
                    } else {
                        // Status 0 never loops, so any sparkle left from a previous gift is
                        // cleared.
                        hideGlistening();
                    }
                    break;
                case MSG_HIDE_GLISTENING:
                    hideGlistening();
                    break;
                case MSG_HIDE_ANIM:
                    // 1500 ms matches the MSG_PLAY delay below, so hideDeadline is the moment the
                    // banner leaves or hands over. isQueued is set and the listener is told the
                    // gift has finished before that delay runs out.
                    hideDeadline = System.currentTimeMillis() + 1500;
                    isQueued = true;
                    if (handler.hasMessages(MSG_PLAY)) {
                        handler.removeMessages(MSG_PLAY);
                    }
                    handler.sendEmptyMessageDelayed(MSG_PLAY, 1500);
                    if (listener != null) {
                        listener.onGiftFinished();
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * Asks the hosting activity; any other activity type counts as not landscape.
     */
    public boolean isLandscapeRoom() {
        if (activity instanceof LiveRoomActivity) {
            return ((LiveRoomActivity) activity).isLandscapeMode();
        }
        if (activity instanceof GameLiveRoomActivity) {
            return ((GameLiveRoomActivity) activity).isLandscape();
        }
        return false;
    }

    /**
     * Only clears pending messages and animators.
     */
    @Override
    public void startAnimation() {
        cancelAnimations();
    }

    /**
     * Hides the banner at once and, if a gift was playing, clears everything and sends MSG_PLAY
     * straight away so the usual MSG_PLAY path runs without its 1500 ms wait. The send must follow
     * cancelAnimations, which empties the handler queue.
     */
    @Override
    public void cancelAnimation() {
        giftLayout.setVisibility(View.GONE);
        if (isPlaying) {
            cancelAnimations();
            if (handler.hasMessages(MSG_PLAY)) {
                handler.removeMessages(MSG_PLAY);
                hideDeadline = -1;
            }
            isQueued = false;
            handler.sendEmptyMessage(MSG_PLAY);
        }
    }

    private void cancelAnimations() {
        // hideDeadline is reset only when a MSG_PLAY was pending, and the sparkle is hidden only
        // when a tick was pending, before the whole queue is emptied.
        if (handler.hasMessages(MSG_PLAY)) {
            handler.removeMessages(MSG_PLAY);
            hideDeadline = -1;
        }
        isQueued = false;

        if (handler.hasMessages(MSG_PLAY_GLISTENING)) {
            handler.removeMessages(MSG_PLAY_GLISTENING);
            hideGlistening();
        }

        handler.removeCallbacksAndMessages(null);

        CommonHelper.cancelAnimator(slideAnimator);
        CommonHelper.cancelAnimator(hideAnimator);
        CommonHelper.cancelAnimator(countAnimator);
        CommonHelper.cancelAnimator(entranceAnimator);
        CommonHelper.cancelAnimator(lowBlockFadeIn);
        CommonHelper.cancelAnimator(lowBlockFadeOut);
        CommonHelper.cancelAnimator(middleBlockFadeIn);
        CommonHelper.cancelAnimator(middleBlockFadeOut);
        CommonHelper.cancelAnimator(heightBlockFadeIn);
        CommonHelper.cancelAnimator(heightBlockFadeOut);
        CommonHelper.cancelAnimator(pulseAnimator);

        // Listeners go first so that end(), which jumps to 100, does not post a hide.
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.end();
        }
    }
}
