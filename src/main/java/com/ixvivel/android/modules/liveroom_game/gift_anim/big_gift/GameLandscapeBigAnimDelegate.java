/*
 * Plays gift animations in landscape by feeding three bounded queues (64 entries each) into two
 * players that share one sliding panel. Event-bus messages become ReceiveGiftInfo entries: SVGA
 * gifts go to bigGiftQueue, and small combo gifts go to specialGiftQueue (the current user's,
 * drained first) or normalGiftQueue. playNextBigGift and playNextSmallGift poll a queue only while
 * their player is idle. Each player's finish callback schedules the next poll 500 ms later, or
 * fades the panel out once all three queues are empty and the other player is idle. Leaving
 * landscape hands the queues to the host, and restoreQueues refills them and restarts playback
 * after a 1000 ms pause.
 */
package com.ixvivel.android.modules.liveroom_game.gift_anim.big_gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.GiftList;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.liveroom.giftanim.biggift.BigGiftAnimCallback;
import com.ixvivel.android.modules.liveroom.giftanim.biggift.notice.NoticeQueue;
import com.ixvivel.android.modules.liveroom.giftanim.smallgift.SmallGiftAnimator;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackChatState;
import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.session.UserSession;
import app.util.common.AppUtils;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * 横屏的大礼物动画
 */

public class GameLandscapeBigAnimDelegate extends BasePresenter implements GameRoomBigGiftAnimDelegate.GiftAnimHost {

    /**
     * These four views are injected by GameLandscapeBigAnimDelegate_ViewBinding; mViewStub goes to
     * SvgaGiftAnimPlayer and mSmallStub to SmallGiftAnimator when those are first created.
     */
    @BindView(R.id.landscape_gift_svga_layout_stub)
    ViewStub mViewStub;
    /**
     * Panel shared by both players: slideInSvgaLayout slides it in, and hideSvgaRunnable fades it
     * out.
     */
    @BindView(R.id.landscape_gift_svga_layout)
    RelativeLayout mSvgaLayout;
    /**
     * Host for the NoticeQueue, which is created lazily on the first SVGA frame.
     */
    @BindView(R.id.rl_lanspace_svga_notice)
    RelativeLayout mNoticeLayout;

    @BindView(R.id.landscape_small_gift_layout_stub)
    ViewStub mSmallStub;

    /**
     * Receives the pending queues through restoreQueues when event 8195 arrives outside landscape.
     */
    private GameRoomBigGiftAnimDelegate listener;

    private NoticeQueue noticeAnimator;
    /**
     * Read once in the constructor; it picks the sign of the slide-in translation.
     */
    private final boolean isRtl;

    private ObjectAnimator slideInAnimator;
    private ObjectAnimator fadeOutAnimator;

    /**
     * Set by restoreQueues and cleared by checkQueueRunnable or event 8195; while it is true,
     * playNextBigGift does nothing, but small gifts do not check it.
     */
    private boolean busy = false;
    /**
     * Panel width in pixels, fixed in the constructor and applied by slideInSvgaLayout.
     */
    private int svgaWidth = 0;
    private SvgaGiftAnimPlayer svgaAnimator;
    /**
     * Becomes true when a slide-in starts and false when a fade starts, so a panel that is visible
     * but fading does not count as showing and gets slid in again.
     */
    private boolean svgaPlaying = false;

    /**
     * When true, gifts from event 49153 are handled only if the current user sent them; it is set
     * in bindView and updated by event 8306.
     */
    private boolean shieldGiftEffect;


    // 用于播放大礼物
    private LinkedBlockingQueue<ReceiveGiftInfo> bigGiftQueue = new LinkedBlockingQueue<>(64);
    // 其他用户送的小礼物
    private LinkedBlockingQueue<ReceiveGiftInfo> normalGiftQueue = new LinkedBlockingQueue<>(64);
    // 当前用户送的小礼物，优先播放
    private LinkedBlockingQueue<ReceiveGiftInfo> specialGiftQueue = new LinkedBlockingQueue<>(64);

    /**
     * Created once by ensureSmallAnimator; it stays null until a small gift or a restored small
     * queue needs it.
     */
    private SmallGiftAnimator smallGiftAnimator = null;

    /**
     * Every delayed step is posted here, so unbindView can drop all pending work at once.
     */
    private WeakHandler handler = new WeakHandler();

    /**
     * Fades the panel out over 500 ms, but only if it is still showing; when the fade ends, it
     * hides the panel and resets alpha to 1 so the next slide-in starts opaque.
     */
    private Runnable hideSvgaRunnable = new Runnable() {
        @Override
        public void run() {
            if (isActivityActive() && isSvgaShowing()) {
                // Clearing this first makes isSvgaShowing false during the fade, so a gift that
                // arrives mid-fade slides the panel in again, and slideInSvgaLayout cancels this
                // fade.
                svgaPlaying = false;
                CommonHelper.cancelAnimator(fadeOutAnimator);
                CommonHelper.enableHardwareLayer(getActivity(), mSvgaLayout);
                fadeOutAnimator = ObjectAnimator.ofFloat(mSvgaLayout, View.ALPHA, 1, 0);
                fadeOutAnimator.setDuration(500);
                AppUtils.setLinearAnimatorInterpolator(fadeOutAnimator);
                fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view may already be unbound by the time the 500 ms fade ends.
                        if (mSvgaLayout != null) {
                            CommonHelper.disableHardwareLayer(getActivity(), mSvgaLayout);
                            mSvgaLayout.setVisibility(View.GONE);
                            mSvgaLayout.setAlpha(1);
                        }
                    }
                });
                fadeOutAnimator.start();
            }
        }
    };

    /**
     * Callbacks from SvgaGiftAnimPlayer that chain big gifts and decide when the panel can hide.
     */
    private BigGiftAnimCallback bigGiftListener = new BigGiftAnimCallback() {
        @Override
        public void finish() {
            // With nothing queued and no small gift animating, it posts event 8297 and hides the
            // panel. If only small queues hold entries, nothing happens here, because the small
            // animator's own finish drives them.
            if(bigGiftQueue.isEmpty()
                    && normalGiftQueue.isEmpty()
                    && specialGiftQueue.isEmpty()) {
                if (!(smallGiftAnimator != null && smallGiftAnimator.isAnimating())) {
                    postEventId(8297);
                    handler.removeCallbacks(hideSvgaRunnable);
                    handler.post(hideSvgaRunnable);
                }
            } else  if (!bigGiftQueue.isEmpty()) {
                // Removing the callback first keeps repeated finish calls from stacking several
                // pending runs.
                handler.removeCallbacks(playBigRunnable);
                handler.postDelayed(playBigRunnable, 500);
            }
        }

        @Override
        public void onGiftStart(ReceiveGiftInfo giftInfo) {
            postEventId(8296);
        }

        @Override
        public void onGiftFrame(SVGAVideoEntity c, final ReceiveGiftInfo giftInfo) {
            // Either value being zero counts as unplayable. c.getFPS() is a divisor below, so zero
            // would throw ArithmeticException.
            if (c == null || giftInfo == null || mSvgaLayout == null || c.getFPS() == 0 || c.getFrames() == 0) {
                if (svgaAnimator != null) {
                    svgaAnimator.stopAndFinish();
                }
            } else {
                // Cancels a pending hide so the panel is not faded out under a new gift.
                handler.removeCallbacks(hideSvgaRunnable);
                // Integer division: a c.getFPS() of 30 gives 33, and with a c.getFrames() of 90
                // the notice duration is 2970 ms rather than 3000.
                final int frameDuration = 1000 / c.getFPS();
                // The notice stays up for about as long as the SVGA frames play.
                final long duration = frameDuration * c.getFrames();
                // If the panel is hidden, the notice and frames wait until the 500 ms slide-in
                // ends; otherwise they are shown at once.
                if (!isSvgaShowing()) {
                    slideInSvgaLayout(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (isActivityActive()) {
                                // Records whether the screen is still landscape at the moment the
                                // notice is shown.
                                giftInfo.selected = isLandscape();
                                if (noticeAnimator == null && mNoticeLayout != null) {
                                    noticeAnimator = new NoticeQueue(getActivity(), mNoticeLayout);
                                }
                                if (noticeAnimator != null) {
                                    noticeAnimator.show(giftInfo, duration);
                                }
                            }
                            if (svgaAnimator != null) {
                                svgaAnimator.showVideoEntity(c);
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            svgaPlaying = true;
                        }
                    });
                } else {
                    if (isActivityActive()) {
                        giftInfo.selected = isLandscape();
                        if (noticeAnimator == null && mNoticeLayout != null) {
                            noticeAnimator = new NoticeQueue(getActivity(), mNoticeLayout);
                        }
                        if (noticeAnimator != null) {
                            noticeAnimator.show(giftInfo, duration);
                        }
                    }
                    svgaAnimator.showVideoEntity(c);
                }
            }
        }
    };

    /**
     * Creates the small animator once and wires its finish to mirror bigGiftListener: it hides the
     * panel when all queues are empty and the SVGA player is idle, or plays the next small gift
     * after 500 ms; pending big gifts alone trigger nothing here.
     */
    private void ensureSmallAnimator() {
        if (smallGiftAnimator == null) {
            smallGiftAnimator = new SmallGiftAnimator(getActivity(), mSmallStub);
            smallGiftAnimator.setListener(new SmallGiftAnimator.GiftAnimCallback() {
                @Override
                public void finish() {
                    if(bigGiftQueue.isEmpty()
                            && normalGiftQueue.isEmpty()
                            && specialGiftQueue.isEmpty()) {
                        if (!(svgaAnimator != null && svgaAnimator.isPlaying())) {
                            postEventId(8297);
                            handler.removeCallbacks(hideSvgaRunnable);
                            handler.post(hideSvgaRunnable);
                        }
                    } else  if (!normalGiftQueue.isEmpty() || !specialGiftQueue.isEmpty()) {
                        handler.removeCallbacks(playSmallRunnable);
                        handler.postDelayed(playSmallRunnable, 500);
                    }
                }

                @Override
                public void start() {
                    postEventId(8296);
                }
            });
        }
    }

    /**
     * Creates the SVGA player once, inflating from mViewStub, with bigGiftListener as its
     * callback.
     */
    private void ensureSvgaAnimator() {
        if (svgaAnimator == null) {
            svgaAnimator = new SvgaGiftAnimPlayer(getActivity(), mViewStub);
            svgaAnimator.setGiftAnimListener(bigGiftListener);
        }
    }

    /**
     * The panel counts as showing only when it is visible and svgaPlaying is set, so a fading
     * panel returns false.
     */
    private boolean isSvgaShowing() {
        return mSvgaLayout != null && mSvgaLayout.getVisibility() == View.VISIBLE && svgaPlaying;
    }

    private Runnable playBigRunnable = new Runnable() {
        @Override
        public void run() {
            playNextBigGift();
        }
    };

    private Runnable playSmallRunnable = new Runnable() {
        @Override
        public void run() {
            playNextSmallGift();
        }
    };

    /**
     * Runs 1000 ms after restoreQueues. Each player with pending entries is stopped first, because
     * a player that is still playing would make the play method return at once; then playback
     * restarts from the restored queues.
     */
    private Runnable checkQueueRunnable = new Runnable() {
        @Override
        public void run() {
            busy = false;
            if (!bigGiftQueue.isEmpty()) {
                ensureSvgaAnimator();
                if (svgaAnimator != null) {
                    svgaAnimator.stopSvgaAnim();
                }
                playNextBigGift();
            }
            if (!normalGiftQueue.isEmpty() || !specialGiftQueue.isEmpty()) {
                ensureSmallAnimator();
                if (smallGiftAnimator != null) {
                    smallGiftAnimator.stopAnimation();
                }
                playNextSmallGift();
            }
        }
    };

    /**
     * svgaWidth scales the screen width by 750/1334 and adds 6 dp. For example, a 1920 px screen
     * gives 1920 * 750 / 1334 = 1079 px, plus 6 dp; multiplying before dividing keeps the integer
     * result from losing more precision.
     */
    public GameLandscapeBigAnimDelegate(BaseActivity activityBase, GameRoomBigGiftAnimDelegate host) {
        super(activityBase);
        this.listener = host;
        isRtl = ScreenUtils.isRtl();
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        int svgaW = 750;
        int w = screenWidth * svgaW / 1334;
        svgaWidth = w + ScreenUtils.dpToPx(getActivity(), 6);
    }


    /**
     * Reads the initial shield setting; later changes come through event 8306.
     */
    @Override
    public void bindView(View view) {
        super.bindView(view);

        ShieldRecordManager.ShieldRecordParam shieldRecordParam = ShieldRecordManager.getShieldRecordParam();
        shieldGiftEffect = shieldRecordParam != null && shieldRecordParam.isShieldGiftEffect == 1;
    }

    @Override
    public void onEventBusMainThread(EventWrapper ev) {
        // Every branch below depends on an active activity, so events that arrive after it stops
        // are dropped.
        if (ev == null || !isActivityActive()) {
            return;
        }

        int eventCode = ev.getEventCode();

        // Raw JSON messages are handled only for cmd "onGift" (case-insensitive) in landscape, and
        // then filtered by shieldGiftEffect.
        if (eventCode == 49153) {
            JSONObject json = (JSONObject) ev.getData();
            if ("onGift".equalsIgnoreCase(json.optString("cmd"))) {
                if (isLandscape()) {
                    GiftEntity entity = GiftEntity.fromJson(json);
                    if (entity != null) {
                        if (!shieldGiftEffect || entity.userId == UserSession.getUserId()) {
                            handleGiftMessage(entity);
                        }
                    }
                }
            }
        } else if (eventCode == 49156) {
            // Unlike 49153, this path applies no shield filter and does no landscape check here;
            // handleGiftMessage still checks landscape and playback mode.
            handleGiftMessage((GiftEntity) ev.getData());
        } else if (eventCode == 8195) {
            // On leaving landscape, it stops all animation, hides the panel, and passes the
            // still-filled queues to the host instead of clearing them.
            if (!isLandscape()) {
                CommonHelper.cancelAnimator(slideInAnimator);
                CommonHelper.cancelAnimator(fadeOutAnimator);
                busy = false;
                handler.removeCallbacks(checkQueueRunnable);
                if (noticeAnimator != null) {
                    noticeAnimator.clearAll();
                }
                if (mSvgaLayout != null) {
                    mSvgaLayout.setAlpha(1);
                    mSvgaLayout.setVisibility(View.GONE);
                }
                if (svgaAnimator != null) {
                    svgaAnimator.stopSvgaAnim();
                }
                if (smallGiftAnimator != null) {
                    smallGiftAnimator.stopAnimation();
                }
                if (listener != null) {
                    listener.restoreQueues(bigGiftQueue, normalGiftQueue, specialGiftQueue);
                }
            }
        } else if (eventCode == 8310) {
            // Small gifts are queued only in landscape outside playback mode.
            boolean need = isLandscape() && !PlaybackChatState.getInstance().isPlaybackMode();
            if (!need) {
                return;
            }

            ReceiveGiftInfo giftInfo = (ReceiveGiftInfo) ev.getData();
            // Same test as isSmallGift: category 1 with more than one item in this send.
            if (giftInfo != null && giftInfo.category == 1 && giftInfo.thisCount > 1) {
                if (specialGiftQueue != null && normalGiftQueue != null) {
                    ensureSmallAnimator();

                    // The sender's own gifts go to specialGiftQueue, which playNextSmallGift polls
                    // first; offer drops a gift when a queue already holds 64.
                    if (giftInfo.sendUserId == UserSession.getUserId()) {
                        specialGiftQueue.offer(giftInfo);
                    } else {
                        normalGiftQueue.offer(giftInfo);
                    }
                    playNextSmallGift();
                }
            }
        } else if (eventCode == 8306) {
            ShieldRecordManager.ShieldRecordParam shieldRecordParam = (ShieldRecordManager.ShieldRecordParam) ev.getData();
            // A null parameter turns shielding off.
            if (shieldRecordParam == null) {
                shieldGiftEffect = false;
            } else {
                shieldGiftEffect = shieldRecordParam.isShieldGiftEffect == 1;
            }
        } else if (eventCode == 8380) {
            clearAll();
        }
    }

    /**
     * Clears the queues and players, then removes every pending runnable so none runs after
     * unbind.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        clearAll();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Empties the queues and stops the players and notices, but leaves busy and the panel's
     * visibility as they are.
     */
    private void clearAll() {
        bigGiftQueue.clear();
        normalGiftQueue.clear();
        specialGiftQueue.clear();
        if (noticeAnimator != null) {
            noticeAnimator.clearAll();
        }
        if (svgaAnimator != null) {
            svgaAnimator.stopSvgaAnim();
        }
        if (smallGiftAnimator != null) {
            smallGiftAnimator.stopAnimation();
        }
    }

    /**
     * Both conditions are needed: hidden holds giftRes.isSvgaGift() and remark holds the effect
     * resource URL, as set in handleGiftMessage.
     */
    private boolean isSvgaGiftValid(ReceiveGiftInfo giftInfo) {
        return giftInfo == null ? false : (giftInfo.hidden && !TextUtils.isEmpty(giftInfo.remark));
    }

    /**
     * For example, category 1 with thisCount 3 passes, while category 1 with thisCount 1 or any
     * category-3 gift fails.
     */
    private boolean isSmallGift(ReceiveGiftInfo giftInfo) {
        return giftInfo == null ? false : (giftInfo.category == 1 && giftInfo.thisCount > 1);
    }

    /**
     * The guards run before poll, so a blocked call leaves the queue untouched. Once polled, a
     * gift that fails isSvgaGiftValid is dropped, and no further gift is tried until the next
     * call.
     */
    private void playNextBigGift() {
        if (svgaAnimator != null && svgaAnimator.isPlaying()) {
            return;
        }
        if (busy) {
            return;
        }
        if (!isActivityActive()) {
            return;
        }
        if (!isLandscape()) {
            return;
        }
        ReceiveGiftInfo giftInfo = bigGiftQueue.poll();
        if (giftInfo == null) {
            return;
        }
        if (isSvgaGiftValid(giftInfo)) {
            if (svgaAnimator != null) {
                svgaAnimator.playGiftAnim(giftInfo);
            }
        }
    }

    /**
     * Polls specialGiftQueue before normalGiftQueue; unlike playNextBigGift, it ignores busy.
     */
    private void playNextSmallGift() {
        if (smallGiftAnimator != null && smallGiftAnimator.isAnimating()) {
            return;
        }
        if (!isActivityActive()) {
            return;
        }
        if (!isLandscape()) {
            return;
        }

        ReceiveGiftInfo giftInfo = specialGiftQueue.poll();
        if (giftInfo == null) {
            giftInfo = normalGiftQueue.poll();
        }
        if (giftInfo == null) {
            return;
        }

        if (isSmallGift(giftInfo)) {
            if (smallGiftAnimator != null) {
                // Small gifts are always marked selected, unlike big gifts, which store
                // isLandscape().
                giftInfo.selected = true;

                // If the panel is already showing, the gift plays at once. Otherwise
                // setAnimating(true) makes other calls return at the isAnimating check during the
                // 500 ms slide-in, and the gift plays when the slide ends.
                if (isSvgaShowing()) {
                    smallGiftAnimator.playGift(giftInfo);
                } else {
                    smallGiftAnimator.setAnimating(true);
                    final ReceiveGiftInfo tmp = giftInfo;
                    slideInSvgaLayout(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            svgaPlaying = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (smallGiftAnimator != null) {
                                smallGiftAnimator.playGift(tmp);
                            }
                        }
                    });
                }
            }

        }
    }


    /**
     * Only gifts whose resource has category 3 become big-gift entries; because category is copied
     * into giftInfo, these never pass isSmallGift.
     */
    private void handleGiftMessage(GiftEntity entity) {
        if (entity == null) {
            return;
        }
        if (!isLandscape()) {
            return;
        }

        if (PlaybackChatState.getInstance().isPlaybackMode()) {
            return;
        }

        // Resource data comes from GiftResCollector by gift id; an unknown id means the gift is
        // ignored.
        GiftResEntity giftRes = GiftResCollector.getInstance().getGiftRes(entity.giftId);
        if (giftRes == null || giftRes.category != 3) {
            return;
        }

        ReceiveGiftInfo giftInfo = new ReceiveGiftInfo();
        giftInfo.sendUserId = entity.userId;
        giftInfo.sendUserName = entity.userName;
        giftInfo.sendUserImageUrl = entity.userImg;
        int mStreamerLevel = entity.level;
        giftInfo.avatarDecoration = entity.avatarDecortaion;
        giftInfo.giftId = entity.giftId;
        giftInfo.giftName = giftRes.giftName;
        giftInfo.giftImageUrl = giftRes.picUrl;
        giftInfo.giftCount = entity.countSum;
        giftInfo.category = giftRes.category;
        giftInfo.thisCount = entity.count;
        // Stores the resource's SVGA flag so later filters such as isSvgaGiftValid and
        // restoreQueues can test the gift without another lookup.
        giftInfo.hidden = giftRes.isSvgaGift();
        giftInfo.remark = giftRes.effect_res_url;

        List<GiftList.EffectDynamicItem> effectDynamicItems = giftRes.effect_dynamic_items;

        // 目标用户
        String toName = entity.toName;
        String toUserImg = entity.toUserImg;
        int toAvatarDecoration = entity.toAvatarDecortaion;
        int toLevel = entity.toLevel;

        // The player is created before offer so playNextBigGift has a player; offer drops the gift
        // if the queue already holds 64.
        if (isSvgaGiftValid(giftInfo)) {
            ensureSvgaAnimator();
            bigGiftQueue.offer(giftInfo);
            playNextBigGift();
        }
    }

    /**
     * The panel is svgaWidth wide, aligned to the parent end with an end margin of -svgaWidth,
     * which places it just past the end edge. A translation from 0 to -svgaWidth (or +svgaWidth in
     * RTL) over 500 ms brings it into view; for example, a width of 1085 px moves 1085 px.
     */
    private void slideInSvgaLayout(AnimatorListenerAdapter adapter) {
        // The fade is cancelled before the panel is made visible and opaque again below.
        CommonHelper.cancelAnimator(fadeOutAnimator);
        if (mSvgaLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSvgaLayout.getLayoutParams();
            params.width = svgaWidth;
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.setMarginEnd(-svgaWidth);
            mSvgaLayout.setLayoutParams(params);
            mSvgaLayout.setVisibility(View.VISIBLE);
            mSvgaLayout.setAlpha(1);
        }
        CommonHelper.enableHardwareLayer(getActivity(), mSvgaLayout);
        int startX = 0;
        int endX = isRtl ? svgaWidth : -svgaWidth;
        slideInAnimator = ObjectAnimator.ofFloat(mSvgaLayout, View.TRANSLATION_X, startX, endX);
        slideInAnimator.setDuration(500);
        AppUtils.setAccelerateInterpolator(slideInAnimator);
        slideInAnimator.addListener(adapter);
        slideInAnimator.start();
    }


    /**
     * Drains the given queues with poll, which leaves them empty, and keeps only entries that pass
     * the same filters used when queuing. busy then holds off big gifts until checkQueueRunnable
     * runs 1000 ms later.
     */
    public void restoreQueues(LinkedBlockingQueue<ReceiveGiftInfo> bigQueue, LinkedBlockingQueue<ReceiveGiftInfo> normalQueue, LinkedBlockingQueue<ReceiveGiftInfo> specialQueue) {
        bigGiftQueue.clear();
        normalGiftQueue.clear();
        specialGiftQueue.clear();

        if (bigQueue != null) {
            while (!bigQueue.isEmpty()) {
                ReceiveGiftInfo giftInfo = bigQueue.poll();
                if (giftInfo == null) {
                    continue;
                }
                if (isSvgaGiftValid(giftInfo)) {
                    bigGiftQueue.offer(giftInfo);
                }
            }
        }
        if (normalQueue != null) {
            while (!normalQueue.isEmpty()) {
                ReceiveGiftInfo giftInfo = normalQueue.poll();
                if (giftInfo == null) {
                    continue;
                }
                if (isSmallGift(giftInfo)) {
                    normalGiftQueue.offer(giftInfo);
                }
            }
        }
        if (specialQueue != null) {
            while (!specialQueue.isEmpty()) {
                ReceiveGiftInfo giftInfo = specialQueue.poll();
                if (giftInfo == null) {
                    continue;
                }
                if (isSmallGift(giftInfo)) {
                    specialGiftQueue.offer(giftInfo);
                }
            }
        }
        busy = true;
        handler.postDelayed(checkQueueRunnable, 1000);
    }
}
