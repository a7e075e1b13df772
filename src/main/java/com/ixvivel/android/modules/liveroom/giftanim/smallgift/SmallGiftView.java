/*
 * Shows one gift at a time as a card that slides in from the end edge, pulses its count, plays
 * dragon and aperture frame effects, then slides up and fades out. All timing runs through one
 * handler. After the count pulse, PulseEndListener posts the cycle message; this marks the card as
 * waiting (isQueued), sets a 4 s deadline and lets the queue offer its next gift, and if nothing
 * replaces the gift, the show-play message ends it through SlideOutEndListener and
 * HideEndListener, which report back to the queue. isPlaying, isEnding and isQueued are the flags
 * the queue reads to decide whether this slot can take a gift.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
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
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.VipAvatarView;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SmallGiftView extends SmallGiftAnimBase {
    /**
     * Dragon frames stay visible this long before MSG_DRAGON_HIDE; the dragon is shown again every
     * 1200 ms, so it is gone for 220 ms between runs.
     */
    private static final int DRAGON_ANIMATION_DURATION = 980;
    private static final int APERTURE_ANIMATION_DURATION = 640;
    private static final int MSG_GIFT_SHOW_PLAY = 10;
    private static final int MSG_COUNT_SHOW_ANIM = 11;
    private static final int MSG_DRAGON_HIDE = 12;
    private static final int MSG_DRAGON_SHOW = 13;
    private static final int MSG_APERTURE_HIDE = 14;
    private static final int MSG_GIFT_SHOW_PLAY_CYCLE = 15;
    /**
     * Card root; resetLayout parks it beyond the end edge, and onPlayGift slides it in with
     * translationX.
     */
    RelativeLayout giftLayout;
    private View giftBgImage;
    private VipAvatarView avatarView;
    private TextView userNameText;
    private TextView giftDesText;
    private ImageView giftImage;
    private ImageView dragonAnimImage;
    private ImageView apertureAnimImage;
    private TextView giftCountText;
    private ObjectAnimator translateInAnim;
    private ObjectAnimator hideAnim;
    private ObjectAnimator giftPulseAnim;
    private ObjectAnimator countAnim;
    /**
     * Start time of the last dragon run; requests that come less than 500 ms after it are dropped.
     */
    private long lastDragonTime = 0L;
    /**
     * True only from the end of slide-in until the next MSG_GIFT_SHOW_PLAY; it gates taps on the
     * card background.
     */
    boolean tapEnabled = false;
    ObjectAnimator fadeOutAnim;
    /**
     * Read after the base constructor has set activity, because field initialisers run after
     * super().
     */
    private int screenWidth = ScreenUtils.getScreenWidth(activity);
    /**
     * Time at which the waiting gift will be dismissed, or -1 when no dismissal is scheduled;
     * playDragonAnimation stops the dragon loop when less than 1200 ms remain.
     */
    private long expireTime;
    /**
     * Every timed step of the card runs through this handler; calling removeMessages before each
     * send keeps a single pending message of that kind.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GIFT_SHOW_PLAY:
                    tapEnabled = false;
                    isQueued = false;
                    // The queue gets the first chance to put another gift on this slot. Only when
                    // it has nothing left does the card leave, moving 50 dp up and fading to 0
                    // over 100 ms, while isEnding makes tryShow refuse.
                    if (listener == null || !listener.tryPlayNext()) {
                        isEnding = true;
                        CommonHelper.enableHardwareLayer(activity, giftLayout);
                        int transY = ScreenUtils.dp2px(activity, 50.0f);
                        giftLayout.setVisibility(View.VISIBLE);
                        PropertyValuesHolder slideOutY = PropertyValuesHolder.ofFloat("translationY", 0f, -transY);
                        PropertyValuesHolder slideOutAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                        hideAnim = ObjectAnimator.ofPropertyValuesHolder(giftLayout, slideOutY, slideOutAlpha);
                        hideAnim.setDuration(100L);
                        hideAnim.addListener(new SlideOutEndListener(SmallGiftView.this));
                        hideAnim.start();
                    }
                    break;
                case MSG_COUNT_SHOW_ANIM:
                    giftCountText.setVisibility(View.VISIBLE);
                    giftCountText.setText(String.format(Locale.US, "× %d", currentGift.giftCount));
                    long delay = currentGift.receiveTime - queueTime;
                    long dura = 300L;
                    if (delay > 300L || delay < 300L) {
                        dura = 300L;
                    }
                    // The count text scales 2 → 0.5 → 1 over 300 ms; PulseEndListener then
                    // schedules the cycle message 700 ms later.
                    final Keyframe source = Keyframe.ofFloat(0f, 2f);
                    Keyframe pulse = Keyframe.ofFloat(0.5f, 0.5f);
                    Keyframe source1 = Keyframe.ofFloat(1f, 1f);
                    PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, source, pulse, source1);
                    PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, source, pulse, source1);
                    countAnim = ObjectAnimator.ofPropertyValuesHolder(giftCountText, pvhX, pvhY);
                    countAnim.setInterpolator(new AccelerateInterpolator(0.6f));
                    countAnim.setDuration(dura);
                    countAnim.addListener(new PulseEndListener(SmallGiftView.this));
                    countAnim.start();
                    break;
                case MSG_DRAGON_HIDE:
                    hideDragonAnim();
                    break;
                case MSG_DRAGON_SHOW:
                    playDragonAnimation();
                    break;
                case MSG_APERTURE_HIDE:
                    hideApertureAnim();
                    break;
                case MSG_GIFT_SHOW_PLAY_CYCLE:
                    // Drops any pending dismissal so the 4 s wait starts again from now, and while
                    // isQueued is true the queue may replace this gift. Example: a cycle at t = 0
                    // sets expireTime to 4000 and dismisses at t = 4000 unless another gift
                    // arrives first.
                    if (handler.hasMessages(MSG_GIFT_SHOW_PLAY)) {
                        handler.removeMessages(MSG_GIFT_SHOW_PLAY);
                    }
                    isQueued = true;
                    expireTime = System.currentTimeMillis() + 4000L;
                    handler.sendEmptyMessageDelayed(MSG_GIFT_SHOW_PLAY, 4000L);
                    // let the queue show the next gift while this one waits to be dismissed
                    if (listener != null) {
                        ((SmallGiftQueue.GiftQueueListener) listener).outer.showNext();
                    }
                    break;
            }
            return true;
        }
    });

    public SmallGiftView(BaseActivity ctx, View root, Callback2 listener) {
        super(ctx, root, listener);
        ScreenUtils.getRealScreenWidth(ctx);
        ScreenUtils.initScreenSize();
        giftLayout = (RelativeLayout) root.findViewById(R.id.level2_layout);
        giftBgImage = root.findViewById(R.id.gift_bg_img);
        avatarView = (VipAvatarView) root.findViewById(R.id.user_head_img);
        userNameText = (TextView) root.findViewById(R.id.user_name_text);
        giftDesText = (TextView) root.findViewById(R.id.gift_des_text);
        giftImage = (ImageView) root.findViewById(R.id.gift_img);
        dragonAnimImage = (ImageView) root.findViewById(R.id.dragon_anim_img);
        apertureAnimImage = (ImageView) root.findViewById(R.id.aperture_anim_img);
        giftCountText = (TextView) root.findViewById(R.id.gift_count);
        // Consumes ACTION_DOWN only while tapEnabled is true and a gift is set, posting event 8221
        // with the sender id and arg1 = 1 on EventBus. Other touches return false and pass on to
        // views underneath.
        giftBgImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN && tapEnabled && currentGift != null) {
                    EventWrapper<Integer> event1 = new EventWrapper(8221, currentGift.sendUserId);
                    event1.arg1 = 1;
                    EventBus.getDefault().post(event1);
                    return true;
                }
                return false;
            }
        });
        // The card starts parked and hidden until the first gift plays.
        resetLayout();
    }

    /**
     * A loop that schedules itself: each run hides the dragon after 980 ms and asks for the next
     * run after 1200 ms.
     */
    private void playDragonAnimation() {
        long now = System.currentTimeMillis();
        // Calls within 500 ms of the last run are dropped, so overlapping triggers do not restart
        // the frames mid-play.
        if (now - lastDragonTime < 500L) {
            return;
        }
        lastDragonTime = now;
        // Ends the loop near dismissal. With 1000 ms left, 1000 < 1200, so the dragon is hidden
        // now and no further MSG_DRAGON_SHOW is posted; a value of -1 means there is no deadline,
        // so the loop goes on.
        if (expireTime != -1L && expireTime - now < 1200L) {
            handler.removeMessages(MSG_DRAGON_HIDE);
            handler.sendEmptyMessage(MSG_DRAGON_HIDE);
            return;
        }
        playApertureAnimation();
        // Low-end devices skip the frames but keep the hide and show timer chain.
        if (!DevicePerformance.isLowEnd(activity)) {
            dragonAnimImage.setVisibility(View.VISIBLE);
            // Stopping before starting rewinds the one-shot AnimationDrawable, so it plays again
            // from its first frame.
            AnimationDrawable anim = (AnimationDrawable) dragonAnimImage.getBackground();
            anim.stop();
            anim.setOneShot(true);
            anim.start();
        }
        handler.removeMessages(MSG_DRAGON_HIDE);
        handler.sendEmptyMessageDelayed(MSG_DRAGON_HIDE, DRAGON_ANIMATION_DURATION);
        handler.removeMessages(MSG_DRAGON_SHOW);
        handler.sendEmptyMessageDelayed(MSG_DRAGON_SHOW, 1200L);
    }

    /**
     * Aperture frames play once and are hidden 640 ms later; low-end devices skip this entirely.
     */
    private void playApertureAnimation() {
        if (DevicePerformance.isLowEnd(activity)) {
            return;
        }
        apertureAnimImage.setVisibility(View.VISIBLE);
        AnimationDrawable anim = (AnimationDrawable) apertureAnimImage.getBackground();
        anim.stop();
        anim.setOneShot(true);
        anim.start();
        handler.removeMessages(MSG_APERTURE_HIDE);
        handler.sendEmptyMessageDelayed(MSG_APERTURE_HIDE, APERTURE_ANIMATION_DURATION);
    }

    /**
     * Same as playDragonAnimation except that it ignores expireTime, so it starts the loop unless
     * a run happened within 500 ms. Later runs come through MSG_DRAGON_SHOW and do check the
     * deadline.
     */
    final void replayDragonAnimation() {
        long now = System.currentTimeMillis();
        if (now - lastDragonTime < 500L) {
            return;
        }
        lastDragonTime = now;
        playApertureAnimation();
        if (!DevicePerformance.isLowEnd(activity)) {
            dragonAnimImage.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable) dragonAnimImage.getBackground();
            anim.stop();
            anim.setOneShot(true);
            anim.start();
        }
        handler.removeMessages(MSG_DRAGON_HIDE);
        handler.sendEmptyMessageDelayed(MSG_DRAGON_HIDE, 980L);
        handler.removeMessages(MSG_DRAGON_SHOW);
        handler.sendEmptyMessageDelayed(MSG_DRAGON_SHOW, 1200L);
    }

    /**
     * Brings the handler and animators to rest. It clears the handler queue with
     * removeCallbacksAndMessages(null), clears isQueued and the deadline, hides the dragon and
     * cancels every animator the card holds.
     */
    private void resetState() {
        handler.removeMessages(MSG_GIFT_SHOW_PLAY);
        handler.sendEmptyMessage(MSG_GIFT_SHOW_PLAY);
        handler.removeMessages(MSG_COUNT_SHOW_ANIM);
        handler.removeMessages(MSG_DRAGON_HIDE);
        handler.removeCallbacksAndMessages(null);
        isQueued = false;
        expireTime = -1L;
        hideDragonAnim();
        CommonHelper.cancelAnimator(translateInAnim);
        CommonHelper.cancelAnimator(hideAnim);
        CommonHelper.cancelAnimator(giftPulseAnim);
        CommonHelper.cancelAnimator(countAnim);
        CommonHelper.cancelAnimator(fadeOutAnim);
    }

    @Override
    public void releaseResources() {
        if (giftLayout == null) {
            return;
        }
        resetState();
        resetLayout();
        // A zero-length animator that leaves translationX at 0 and ends at alpha 0, so the card is
        // left at its start position and invisible.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("translationX", 0f, 0f);
        PropertyValuesHolder alpha1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        translateInAnim = ObjectAnimator.ofPropertyValuesHolder(giftLayout, alpha, alpha1);
        translateInAnim.setDuration(0L);
        translateInAnim.start();
        isPlaying = false;
        isEnding = false;
    }

    private void hideApertureAnim() {
        if (apertureAnimImage == null) {
            return;
        }
        AnimationDrawable anim = (AnimationDrawable) apertureAnimImage.getBackground();
        anim.stop();
        apertureAnimImage.setVisibility(View.GONE);
    }

    private void hideDragonAnim() {
        if (dragonAnimImage == null) {
            return;
        }
        AnimationDrawable anim = (AnimationDrawable) dragonAnimImage.getBackground();
        anim.stop();
        // selectDrawable(0) rewinds to the first frame, so the dragon shows no leftover frame the
        // next time it appears.
        anim.selectDrawable(0);
        dragonAnimImage.setVisibility(View.GONE);
    }

    /**
     * Posts event 8230 with the gift on EventBus unless the gift's status is 0; called after
     * slide-in and on each replay.
     */
    final void notifyGiftShown() {
        if (currentGift.status != 0) {
            EventBus.getDefault().post(new EventWrapper(8230, currentGift));
        }
    }

    /**
     * Gap in ms between the end of the count pulse and the cycle message.
     */
    final long getAnimDelay() {
        return 700L;
    }

    /**
     * Parks the card 360 dp past the parent's end edge with a negative end margin and hides it, so
     * the negative translationX in onPlayGift brings it on screen. It also hides the effects and
     * clears the deadline.
     */
    private void resetLayout() {
        if (giftLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftLayout.getLayoutParams();
        int gift2w = ScreenUtils.dp2px(activity, 360.0f);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.setMarginEnd(-gift2w);
        giftLayout.setLayoutParams(params);
        giftLayout.requestLayout();
        giftLayout.setVisibility(View.GONE);
        hideApertureAnim();
        hideDragonAnim();
        expireTime = -1L;
    }

    /**
     * Sets up the card for currentGift and starts the 500 ms slide-in, after which
     * SlideInEndListener takes over. The count pulse starts at once through MSG_COUNT_SHOW_ANIM.
     */
    @Override
    protected void onPlayGift() {
        resetLayout();
        ReceiveGiftInfo gift = currentGift;
        // The avatar is requested at 200×200.
        String url = DispatcherUrls.appendImageSize(gift.sendUserImageUrl, 200, 200);
        avatarView.setAvatar(url, 46);
        userNameText.setText(gift.sendUserName);
        // The gift name is shown only in portrait; in landscape, or when the name is missing, the
        // generic landscape text is used.
        String gift1 = !TextUtils.isEmpty(gift.giftName) && !isLandscape() ? String.format(activity.getStringById(R.string.liveroom_send_an), gift.giftName) : activity.getStringById(R.string.liveroom_send_an_landscape);
        giftDesText.setText(gift1);
        if (!TextUtils.isEmpty(gift.giftImageUrl)) {
            AppInitHelper.getImageLoader().loadImage(activity, gift.giftImageUrl, giftImage, R.drawable.nn_transparent);
        } else {
            giftImage.setImageResource(0);
        }
        giftCountText.setText("");
        isPlaying = true;
        isQueued = false;
        if (giftLayout != null) {
            CommonHelper.enableHardwareLayer(activity, giftLayout);
            // Scale is reset because landscape small mode shrinks the card to 0.8, and a later
            // gift may be shown in another mode.
            giftLayout.setScaleX(1.0F);
            giftLayout.setScaleY(1.0F);
            int lastTransX;
            if (isLandscape()) {
                int screenW = ScreenUtils.isNotchScreen(activity) ? ScreenUtils.getRealScreenWidth(activity) : ScreenUtils.getDisplayWidth(activity);
                // Small mode means room mode type 2, read from whichever live-room activity hosts
                // the card; a missing room object counts as not small.
                boolean smallMode = (activity instanceof LiveRoomActivity && ((LiveRoomActivity) activity).getRoomInfo() != null)
                        ? ((LiveRoomActivity) activity).getRoomInfo().getModeType() == 2
                        : (activity instanceof GameLiveRoomActivity && ((GameLiveRoomActivity) activity).getRoomData() != null
                                && ((GameLiveRoomActivity) activity).getRoomData().getModeType() == 2);
                int margin;
                if (smallMode) {
                    int screenDp = ScreenUtils.px2dp(activity, screenW);
                    giftLayout.setScaleX(0.8f);
                    giftLayout.setScaleY(0.8f);
                    // In small mode the card is scaled to 0.8, and its travel is built from 10% of
                    // 360 dp plus the px2dp screen figure.
                    lastTransX = (int) (ScreenUtils.dp2px(activity, 360.0f) * 0.1f + screenDp);
                    margin = ScreenUtils.dp2px(activity, 6.0f);
                } else {
                    lastTransX = screenW;
                    margin = ScreenUtils.dp2px(activity, 8.0f);
                }
                // On notch screens, twice the notch height is added to the travel distance.
                lastTransX -= margin;
                if (ScreenUtils.isNotchScreen(activity)) {
                    lastTransX += ScreenUtils.getNotchHeight(activity) * 2;
                }
            } else {
                // In portrait the card travels the screen width less 6 dp; for example, 1080 px at
                // density 3 gives 1080 − 18 = 1062 px.
                lastTransX = screenWidth - ScreenUtils.dp2px(activity, 6.0f);
            }
            giftLayout.setVisibility(View.VISIBLE);
            PropertyValuesHolder animX = PropertyValuesHolder.ofFloat("translationX", 0, -lastTransX);
            // Alpha rises from 0.9 to 1 during the slide.
            PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 0.9f, 1f);
            translateInAnim = ObjectAnimator.ofPropertyValuesHolder(giftLayout, animX, animAlpha);
            translateInAnim.setDuration(500L);
            translateInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            translateInAnim.addListener(new SlideInEndListener(this));
            translateInAnim.start();
            // The gift icon pulses 1.2 → 0.9 → 1.2 every 700 ms without end, until resetState
            // cancels it.
            if (!DevicePerformance.isLowEnd(activity)) {
                final Keyframe source = Keyframe.ofFloat(0f, 1.2f);
                Keyframe pulse = Keyframe.ofFloat(0.5f, 0.9f);
                Keyframe source1 = Keyframe.ofFloat(1f, 1.2f);
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, source, pulse, source1);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, source, pulse, source1);
                giftPulseAnim = ObjectAnimator.ofPropertyValuesHolder(giftImage, pvhX, pvhY);
                giftPulseAnim.setDuration(700L);
                giftPulseAnim.setRepeatCount(ObjectAnimator.INFINITE);
                giftPulseAnim.setRepeatMode(ObjectAnimator.RESTART);
                giftPulseAnim.start();
            }
        }
        handler.removeMessages(MSG_COUNT_SHOW_ANIM);
        handler.sendEmptyMessage(MSG_COUNT_SHOW_ANIM);
    }

    /**
     * Keeps the card in place and restarts its cycle. It cancels the pending dismissal and the
     * deadline, posts the shown event again, restarts the dragon and pulses the count, and the
     * next cycle message then sets a fresh 4 s wait.
     */
    @Override
    protected void onReplayGift() {
        if (handler.hasMessages(MSG_GIFT_SHOW_PLAY)) {
            handler.removeMessages(MSG_GIFT_SHOW_PLAY);
        }
        isQueued = false;
        expireTime = -1L;
        notifyGiftShown();
        replayDragonAnimation();
        handler.removeMessages(MSG_COUNT_SHOW_ANIM);
        handler.sendEmptyMessage(MSG_COUNT_SHOW_ANIM);
    }

    /**
     * Only the two live-room activities can report landscape; any other host counts as portrait.
     */
    public boolean isLandscape() {
        if (activity instanceof LiveRoomActivity) {
            return ((LiveRoomActivity) activity).isLandscapeMode();
        } else if (activity instanceof GameLiveRoomActivity) {
            return ((GameLiveRoomActivity) activity).isLandscape();
        }
        return false;
    }

    /**
     * Called from SmallGiftQueue.onStart; it only clears pending steps and animators.
     */
    @Override
    public void startAnimation() {
        resetState();
    }

    /**
     * Hides the card. If a gift was playing, it clears everything and then posts
     * MSG_GIFT_SHOW_PLAY after the clear, so the normal end path still runs: either the queue's
     * next gift or the slide-out that ends in onGiftFinished.
     */
    @Override
    public void cancelAnimation() {
        giftLayout.setVisibility(View.GONE);
        if (isPlaying) {
            resetState();
            handler.removeMessages(MSG_GIFT_SHOW_PLAY);
            handler.sendEmptyMessage(MSG_GIFT_SHOW_PLAY);
            isQueued = false;
            expireTime = -1L;
        }
    }

    /**
     * Called from SmallGiftQueue.onResume. It marks the slot as free and not ending, so canShow
     * and tryShow can accept gifts again, and makes the card visible.
     */
    @Override
    public void pauseAnimation() {
        isPlaying = false;
        isEnding = false;
        giftLayout.setVisibility(View.VISIBLE);
    }
}
