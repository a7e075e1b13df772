/*
 * Plays a timed big-gift sequence on views inflated from a ViewStub. show() loads the gift image
 * and a white-tinted copy, starts the star entry animation and queues handler messages that step
 * through the gift scale-up, the count label, the star beat, a looping pulse and finally the level
 * layout's shrink-out. Each step runs in the WeakHandler callback, which drops the message once
 * the activity is no longer created. The reset helpers cancel the running animators and hide or
 * rescale the views, so a new show() or cancel() starts from hidden views at scale 1. The showing
 * flag and the listener's onGiftStart and finish calls bracket one playback.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.imageloader.glide.ColorFilterTransformation;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;

import java.util.Locale;

public class BigGiftPlayer {

    /**
     * The codes only need to be distinct; their numeric order does not follow the order in which
     * the steps run.
     */
    private static final int MSG_START_BEAT               = 10001;// 星星跳动
    private static final int MSG_PULSE_ANIM               = 10002;// 呼吸动画
    private static final int MSG_SHOW_COUNT               = 10004;// 显示倍数
    private static final int MSG_SHOW_LEVEL_ANIM          = 10003;// 隐藏倍数并收起等级动画
    private static final int MSG_SHOW_GIFT_BEAT           = 10005;// 礼物放大动画


    /**
     * Format for the count label; for thisCount 5 it gives "× 5".
     */
    private static final String PATTERN_GIFT_COUNT = "× %d";

    private ImageView starEnterImage;
    private ImageView starBeatImage;
    private ImageView giftImage;
    /**
     * Package-private so AlphaUpdateListener can set its alpha; it holds a copy of the gift
     * picture tinted white, which is scaled with the gift and faded out.
     */
    ImageView giftXferImage;
    private TextView giftCountText;
    private View levelAnimLayout;

    private ObjectAnimator giftScaleAnimator;
    private ObjectAnimator giftXferScaleAnimator;
    private ObjectAnimator giftLoopAnimator;
    private ObjectAnimator levelFadeAnimator;
    private BigGiftAnimCallback listener;
    private BaseActivity activity;
    private ViewStub viewStub;
    private View rootView;
    /**
     * True from show() until the level fade ends or is cancelled, or until a reset runs;
     * isShowing() reports it.
     */
    private boolean showing = false;
    private ValueAnimator alphaAnimator;

    /**
     * Runs each queued step; once the activity is gone it consumes the message and does nothing,
     * so no view is touched after teardown.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isActivityAlive()) {
                return true;
            }
            switch (msg.what) {
                case MSG_START_BEAT:
                    // Arrives 630 ms after show(): it swaps the star entry animation for the star
                    // beat and queues the level shrink-out 6000 ms later, about 6630 ms after
                    // show().
                    stopStarEnterAnim();
                    Drawable starBeatBackground = starBeatImage.getBackground();
                    if (starBeatBackground instanceof AnimationDrawable) {
                        ((AnimationDrawable) starBeatBackground).start();
                    }
                    starBeatImage.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(MSG_SHOW_LEVEL_ANIM, 6000);
                    break;
                case MSG_PULSE_ANIM:
                    // The pulse arrives just as the 1300 ms scale-up ends at 1.4, and its
                    // keyframes start and end at 1.4, so the gift keeps its size and then breathes
                    // down to 0.8 and back every 800 ms until reset. Low-end devices skip it, and
                    // the gift stays at 1.4.
                    if (!DevicePerformance.isLowEnd(activity)) {
                        resetGiftBeat();
                        PropertyValuesHolder beatHolderX = PropertyValuesHolder.ofKeyframe(
                                View.SCALE_X,
                                Keyframe.ofFloat(0f, 1.4f),
                                Keyframe.ofFloat(0.5f, 0.8f),
                                Keyframe.ofFloat(1f, 1.4f));
                        PropertyValuesHolder beatHolderY = PropertyValuesHolder.ofKeyframe(
                                View.SCALE_Y,
                                Keyframe.ofFloat(0f, 1.4f),
                                Keyframe.ofFloat(0.5f, 0.8f),
                                Keyframe.ofFloat(1f, 1.4f));
                        giftLoopAnimator = ObjectAnimator.ofPropertyValuesHolder(giftImage, beatHolderX, beatHolderY);
                        giftLoopAnimator.setDuration(800);
                        giftLoopAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        giftLoopAnimator.setRepeatMode(ValueAnimator.RESTART);
                        giftLoopAnimator.start();
                        giftImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_SHOW_LEVEL_ANIM:
                    // Hides and empties the count before the level layout shrinks; fadeOutLevel()
                    // then ends the sequence.
                    giftCountText.setVisibility(View.GONE);
                    giftCountText.setText("");
                    fadeOutLevel();
                    break;
                case MSG_SHOW_COUNT:
                    giftCountText.setVisibility(View.VISIBLE);
                    break;
                case MSG_SHOW_GIFT_BEAT:
                    // On low-end devices the white overlay is hidden, but its scale animator below
                    // still runs. Elsewhere its alpha runs from a value above 1 down to 0 over
                    // 1500 ms.
                    if (DevicePerformance.isLowEnd(activity)) {
                        giftXferImage.setVisibility(View.GONE);
                    } else {
                        resetGiftXferAlpha();
                        alphaAnimator = ValueAnimator.ofFloat(1.6f, 0f);
                        alphaAnimator.setDuration(1500);
                        alphaAnimator.addUpdateListener(new AlphaUpdateListener(BigGiftPlayer.this));
                        alphaAnimator.start();
                        giftXferImage.setVisibility(View.VISIBLE);
                    }
                    // The keyframes take the gift from 0.4 up to 1.2, hold it there, dip to 0.8
                    // and end at 1.4. The same holders drive the overlay, so both images scale
                    // together.
                    resetGiftAnimators();
                    PropertyValuesHolder holderX = PropertyValuesHolder.ofKeyframe(
                            View.SCALE_X,
                            Keyframe.ofFloat(0.1f, 0.4f),
                            Keyframe.ofFloat(0.6f, 1.2f),
                            Keyframe.ofFloat(0.7f, 1.2f),
                            Keyframe.ofFloat(0.9f, 0.8f),
                            Keyframe.ofFloat(1f, 1.4f));
                    PropertyValuesHolder holderY = PropertyValuesHolder.ofKeyframe(
                            View.SCALE_Y,
                            Keyframe.ofFloat(0.1f, 0.4f),
                            Keyframe.ofFloat(0.6f, 1.2f),
                            Keyframe.ofFloat(0.7f, 1.2f),
                            Keyframe.ofFloat(0.9f, 0.8f),
                            Keyframe.ofFloat(1f, 1.4f));
                    giftScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(giftImage, holderX, holderY);
                    giftScaleAnimator.setDuration(1300);
                    giftScaleAnimator.start();
                    giftImage.setVisibility(View.VISIBLE);

                    giftXferScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(giftXferImage, holderX, holderY);
                    giftXferScaleAnimator.setDuration(1300);
                    giftXferScaleAnimator.start();

                    // Both delays count from this step, which itself runs 100 ms after show(). The
                    // pulse follows the 1300 ms scale-up (about 1400 ms after show()), and the
                    // count appears 780 ms in (about 880 ms), near where the keyframes hold the
                    // gift at 1.2.
                    handler.sendEmptyMessageDelayed(MSG_PULSE_ANIM, 1300);
                    handler.sendEmptyMessageDelayed(MSG_SHOW_COUNT, 780);
                    break;
            }
            return false;
        }
    });

    /**
     * Inflates the stub once, caches its child views and resets them. rootView is always null at
     * this point, so only a null stub skips inflation, which leaves every view field null;
     * cancel() checks rootView for that case.
     */
    public BigGiftPlayer(BaseActivity activity, ViewStub stub) {
        this.activity = activity;
        viewStub = stub;
        if (rootView == null && viewStub != null) {
            rootView = viewStub.inflate();
            starEnterImage = rootView.findViewById(R.id.star_enter_anim_img);
            starBeatImage = rootView.findViewById(R.id.star_beat_anim_img);
            giftImage = rootView.findViewById(R.id.img_gift);
            giftXferImage = rootView.findViewById(R.id.img_gift_xfer);
            giftCountText = rootView.findViewById(R.id.tv_gift_count);
            levelAnimLayout = rootView.findViewById(R.id.level_anim_layout);
            resetViews();
        }
    }

    private void resetGiftAnimators() {
        if (giftScaleAnimator != null) {
            giftScaleAnimator.removeAllUpdateListeners();
            giftScaleAnimator.cancel();
        }
        if (giftXferScaleAnimator != null) {
            giftXferScaleAnimator.removeAllUpdateListeners();
            giftXferScaleAnimator.cancel();
        }
        giftImage.setVisibility(View.GONE);
    }

    /**
     * Cancels the overlay fade, detaching AlphaUpdateListener so it stops writing alpha, and hides
     * the overlay with its alpha back at 1 for the next show.
     */
    private void resetGiftXferAlpha() {
        if (alphaAnimator != null) {
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator.cancel();
        }
        giftXferImage.setVisibility(View.GONE);
        giftXferImage.setAlpha(1f);
    }

    /**
     * show(), resetViews() and every handler message check this before touching views.
     */
    private boolean isActivityAlive() {
        return activity != null && activity.isCreated();
    }

    /**
     * Full reset: on top of resetAll() it clears the count label and hides the level layout with
     * its scale back at 1, which undoes the shrink-out's end scale of 0. It is skipped entirely
     * when the activity is gone.
     */
    private void resetViews() {
        if (!isActivityAlive()) {
            return;
        }
        resetAll();
        giftCountText.setVisibility(View.GONE);
        giftCountText.setText("");
        levelAnimLayout.setVisibility(View.GONE);
        levelAnimLayout.setScaleX(1.0f);
        levelAnimLayout.setScaleY(1.0f);
    }

    /**
     * Stops both star animations, the gift scale-up, the overlay fade, the pulse and the level
     * fade, then clears showing. The fade's AnimatorListener stays attached, so cancelling a fade
     * that is running still runs its cancel callback, which hides the layout and calls
     * listener.finish().
     */
    private void resetAll() {
        stopStarEnterAnim();
        Drawable starBeatBackground = starBeatImage.getBackground();
        if (starBeatBackground instanceof AnimationDrawable) {
            ((AnimationDrawable) starBeatBackground).stop();
        }
        starBeatImage.setVisibility(View.GONE);

        resetGiftAnimators();
        resetGiftXferAlpha();
        resetGiftBeat();
        if (levelFadeAnimator != null) {
            levelFadeAnimator.removeAllUpdateListeners();
            levelFadeAnimator.cancel();
        }
        showing = false;
    }

    private void stopStarEnterAnim() {
        Drawable starEnterBackground = starEnterImage.getBackground();
        if (starEnterBackground instanceof AnimationDrawable) {
            ((AnimationDrawable) starEnterBackground).stop();
        }
        starEnterImage.setVisibility(View.GONE);
    }

    /**
     * Resets animations and views but, unlike cancel(), leaves queued handler messages in place,
     * so pending steps still run afterward.
     */
    public void stop() {
        resetAll();
    }

    /**
     * Returns at once when nothing was inflated. Removing all five message codes after the reset
     * keeps any queued step from starting animations again.
     */
    public void cancel() {
        if (rootView == null) return;
        resetViews();

        handler.removeMessages(MSG_SHOW_LEVEL_ANIM);
        handler.removeMessages(MSG_PULSE_ANIM);
        handler.removeMessages(MSG_START_BEAT);
        handler.removeMessages(MSG_SHOW_COUNT);
        handler.removeMessages(MSG_SHOW_GIFT_BEAT);
    }

    public void show(ReceiveGiftInfo gift) {
        // Ignores a null gift or a dead activity. The reset must come before showing is set,
        // because resetAll() clears the flag.
        if (gift == null || !isActivityAlive()) {
            return;
        }

        resetViews();
        showing = true;

        if (listener != null) {
            listener.onGiftStart(gift);
        }

        // Both images load from the same URL: the main one through the app image loader, the
        // overlay through Glide with a white colour filter and no crossfade. The overlay request
        // uses the application context, so it is not tied to this activity's lifecycle.
        if (!TextUtils.isEmpty(gift.giftImageUrl)) {
            AppInitHelper.getImageLoader().loadImage(gift.giftImageUrl, giftImage, R.drawable.nn_transparent);

            Glide.with(giftXferImage.getContext()
                    .getApplicationContext())
                    .load(gift.giftImageUrl)
                    .apply(new RequestOptions().transform(new ColorFilterTransformation(Color.WHITE)).dontAnimate())
                    .into(giftXferImage);
        } else {
            // Without a URL, both the main gift image and the overlay are cleared.
            giftImage.setImageResource(R.drawable.nn_transparent);
            // Clearing first cancels any earlier Glide request for the overlay, so that request
            // cannot later overwrite the transparent image.
            Glide.with(giftXferImage.getContext().getApplicationContext()).clear(giftXferImage);
            giftXferImage.setImageResource(R.drawable.nn_transparent);
        }

        // Locale.US keeps the count in ASCII digits whatever the device locale. The label stays
        // hidden until the count step runs.
        giftCountText.setText(String.format(Locale.US, PATTERN_GIFT_COUNT, gift.thisCount));
        levelAnimLayout.setVisibility(View.VISIBLE);

        Drawable starEnterBackground = starEnterImage.getBackground();
        if (starEnterBackground instanceof AnimationDrawable) {
            ((AnimationDrawable) starEnterBackground).start();
        }
        starEnterImage.setVisibility(View.VISIBLE);
        // Starts the timeline: the gift scale-up runs 100 ms after this call and the star beat 630
        // ms after it.
        handler.sendEmptyMessageDelayed(MSG_SHOW_GIFT_BEAT, 100);
        handler.sendEmptyMessageDelayed(MSG_START_BEAT, 630);
    }

    /**
     * Shrinks the level layout from scale 1 to 0 over 600 ms. Whether the fade ends or is
     * cancelled, the layout is hidden, showing is cleared and the listener gets finish(). On a
     * full run this happens about 7230 ms after show() (6630 + 600).
     */
    private void fadeOutLevel() {
        PropertyValuesHolder holderX = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(1f, 0.0f));
        PropertyValuesHolder holderY = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(1f, 0.0f));
        levelFadeAnimator = ObjectAnimator.ofPropertyValuesHolder(levelAnimLayout, holderX, holderY);
        levelFadeAnimator.setDuration(600);
        levelFadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showing = false;
                levelAnimLayout.setVisibility(View.GONE);
                if (listener != null) {
                    listener.finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                showing = false;
                levelAnimLayout.setVisibility(View.GONE);
                if (listener != null) {
                    listener.finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        levelFadeAnimator.start();
    }

    /**
     * Cancels the looping pulse and puts the gift back at scale 1, hidden. The pulse step calls
     * this first, so a second loop never runs alongside an earlier one.
     */
    private void resetGiftBeat() {
        if (giftLoopAnimator != null) {
            giftLoopAnimator.removeAllUpdateListeners();
            giftLoopAnimator.cancel();
        }
        giftImage.setScaleX(1f);
        giftImage.setScaleY(1f);
        giftImage.setVisibility(View.GONE);
    }

    /**
     * Receives onGiftStart() and finish(); it may be null, and every call site checks for that.
     */
    public void setListener(BigGiftAnimCallback listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }
}
