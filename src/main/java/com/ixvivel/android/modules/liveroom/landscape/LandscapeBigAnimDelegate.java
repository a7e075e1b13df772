/*
 * Plays gift animations while the room is in landscape. SVGA big gifts go through an
 * SvgaGiftAnimPlayer and multi-count small gifts through a SmallGiftAnimator, both inside one
 * panel that slides in from the end edge. Event-bus events become ReceiveGiftInfo entries in three
 * bounded queues: big gifts, other users' small gifts and the user's own small gifts, with own
 * gifts polled first. Each finish callback either schedules the next gift after 500 ms or, once
 * all queues are empty and the other animator is idle, fades the panel out. Leaving landscape
 * hands the queues to the BigGiftAnimDelegate. restoreQueues refills them and holds big gifts back
 * for one second.
 */
package com.ixvivel.android.modules.liveroom.landscape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.BindView;

import app.util.common.AppUtils;
import app.session.UserSession;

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
import com.ixvivel.android.modules.liveroom.giftanim.biggift.BigGiftAnimDelegate;
import com.ixvivel.android.modules.liveroom.giftanim.biggift.notice.NoticeQueue;
import com.ixvivel.android.modules.liveroom.giftanim.smallgift.SmallGiftAnimator;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;
import com.ixvivel.android.modules.liveroom_game.gift_anim.big_gift.SvgaGiftAnimPlayer;
import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager;
import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager.ShieldRecordParam;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class LandscapeBigAnimDelegate extends BasePresenter implements BigGiftAnimDelegate.BigGiftHost {

    @BindView(R.id.landscape_gift_svga_layout_stub)
    ViewStub mViewStub;
    @BindView(R.id.landscape_gift_svga_layout)
    RelativeLayout mSvgaLayout;
    @BindView(R.id.rl_lanspace_svga_notice)
    RelativeLayout mNoticeLayout;
    @BindView(R.id.landscape_small_gift_layout_stub)
    ViewStub mSmallStub;

    private ObjectAnimator slideInAnimator;
    private ObjectAnimator fadeOutAnimator;
    private SvgaGiftAnimPlayer bigGiftDelegate;
    private NoticeQueue noticeDelegate;
    private BigGiftAnimDelegate bigGiftAnimDelegate;
    /**
     * Set only by restoreQueues and cleared by restoreRunnable or on leaving landscape. While it
     * is true, playNextBigGift returns without polling, but small gifts are not held back.
     */
    private boolean queueBusy = false;
    /**
     * Panel width in pixels, fixed in the constructor. It is also used as the negative end margin
     * and the slide distance.
     */
    private int svgaWidth = 0;
    /**
     * True from the start of a slide-in until a fade-out begins. isSvgaShowing needs it as well as
     * visibility, so a panel that is still fading counts as hidden.
     */
    private boolean animating = false;

    /**
     * Each queue holds at most 64 entries. Once a queue is full, offer returns false and the gift
     * is dropped.
     */
    private LinkedBlockingQueue<ReceiveGiftInfo> bigGiftQueue = new LinkedBlockingQueue<>(64);
    private LinkedBlockingQueue<ReceiveGiftInfo> otherGiftQueue = new LinkedBlockingQueue<>(64);
    /**
     * Polled before otherGiftQueue, so the current user's small gifts go ahead of everyone else's.
     */
    private LinkedBlockingQueue<ReceiveGiftInfo> ownGiftQueue = new LinkedBlockingQueue<>(64);
    private SmallGiftAnimator smallGiftDelegate = null;
    private WeakHandler handler = new WeakHandler();
    /**
     * Read once in the constructor; it only picks the sign of the slide-in translation.
     */
    private final boolean isRtl;
    private boolean shieldGiftEffect;

    public LandscapeBigAnimDelegate(BaseActivity activity, BigGiftAnimDelegate giftDelegate) {
        super(activity);
        this.bigGiftAnimDelegate = giftDelegate;
        isRtl = ScreenUtils.isRtlLayout();
        int scrWidth = ScreenUtils.getScreenWidth(getActivity());
        // Integer math with the multiply first. A 1920 px wide screen gives 1920 * 750 / 1334 =
        // 1079 px, and 6 dp is then added for svgaWidth.
        int width = scrWidth * 750 / 1334;
        svgaWidth = ScreenUtils.dpToPx(getActivity(), 6.0F) + width;
    }

    /**
     * Created lazily on the first small gift or restore. Later calls keep the existing animator
     * and its listener.
     */
    private void initSmallGiftAnim() {
        if (smallGiftDelegate != null) {
            return;
        }
        smallGiftDelegate = new SmallGiftAnimator(getActivity(), mSmallStub);
        smallGiftDelegate.setListener(new SmallGiftAnimator.GiftAnimCallback() {
            @Override
            public void start() {
                postEventId(8296);
            }

            @Override
            public void finish() {
                // The panel is hidden only when no gift of either kind is pending and the big
                // player is idle. If only big gifts are queued, this callback schedules nothing.
                if (bigGiftQueue.isEmpty() && otherGiftQueue.isEmpty() && ownGiftQueue.isEmpty()) {
                    if (bigGiftDelegate != null && bigGiftDelegate.isPlaying()) {
                        return;
                    }
                    postEventId(8297);

                    // Removing before posting leaves at most one pending hide when both animators
                    // finish close together.
                    handler.removeCallbacks(hideSvgaRunnable);
                    handler.post(hideSvgaRunnable);
                } else if (!otherGiftQueue.isEmpty() || !ownGiftQueue.isEmpty()) {
                    handler.removeCallbacks(playSmallGiftRunnable);
                    // Spaces small gifts 500 ms apart; removing first keeps a single pending call.
                    handler.postDelayed(playSmallGiftRunnable, 500);
                }
            }
        });
    }

    /**
     * Lazy, like initSmallGiftAnim. enqueueGift and restoreRunnable call it before any big gift is
     * played.
     */
    private void initBigGiftAnim() {
        if (bigGiftDelegate != null) {
            return;
        }
        bigGiftDelegate = new SvgaGiftAnimPlayer(getActivity(), mViewStub);
        bigGiftDelegate.setGiftAnimListener(bigGiftAnimCallback);
    }

    /**
     * Decides whether a new gift can play at once or must slide the panel in first.
     */
    private boolean isSvgaShowing() {
        return mSvgaLayout != null &&
                mSvgaLayout.getVisibility() == View.VISIBLE &&
                animating;
    }

    private BigGiftAnimCallback bigGiftAnimCallback = new BigGiftAnimCallback() {
        @Override
        public void onGiftStart(ReceiveGiftInfo gift) {
            postEventId(8296);
        }

        @Override
        public void onGiftFrame(final SVGAVideoEntity videoEntity, final ReceiveGiftInfo gift) {
            // Zero FPS or zero frames are rejected here because delayTime divides by the FPS.
            // stopAndFinish lets the player end this gift.
            if (videoEntity == null || gift == null || mSvgaLayout == null ||
                    videoEntity.getFPS() == 0 || videoEntity.getFrames() == 0) {
                if (bigGiftDelegate != null) {
                    bigGiftDelegate.stopAndFinish();
                }
                return;
            }

            // Drops a hide posted by an earlier finish, so the panel stays up for this gift.
            handler.removeCallbacks(hideSvgaRunnable);
            // Notice duration in ms, with the integer division done first. 20 fps and 60 frames
            // give 1000 / 20 * 60 = 3000, while 30 fps and 90 frames give 33 * 90 = 2970.
            long delayTime = 1000 / videoEntity.getFPS() * videoEntity.getFrames();

            // If the panel is already on screen, the notice and video start right away; otherwise
            // the same steps run when the slide-in ends.
            if (isSvgaShowing()) {
                if (isActivityActive()) {
                    gift.selected = isLandscape();
                    // NoticeQueue is built on first use, and only when the notice layout is bound.
                    if (noticeDelegate == null) {
                        if (mNoticeLayout != null) {
                            noticeDelegate = new NoticeQueue(getActivity(), mNoticeLayout);
                        }
                    }
                    if (noticeDelegate != null) {
                        noticeDelegate.show(gift, delayTime);
                    }
                }
                bigGiftDelegate.showVideoEntity(videoEntity);
                return;
            }
            slideInSvgaLayout(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Set at the start of the slide, so a gift arriving during the 500 ms slide
                    // sees the panel as showing and does not start a second slide.
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isActivityActive()) {
                        gift.selected = isLandscape();
                        if (noticeDelegate == null) {
                            if (mNoticeLayout != null) {
                                noticeDelegate = new NoticeQueue(getActivity(), mNoticeLayout);
                            }
                        }
                        if (noticeDelegate != null) {
                            noticeDelegate.show(gift, delayTime);
                        }
                    }
                    if (bigGiftDelegate != null) {
                        bigGiftDelegate.showVideoEntity(videoEntity);
                    }
                }
            });
        }

        @Override
        public void finish() {
            // Mirrors the small animator's finish. It fades out only when every queue is drained
            // and the small animator is idle; otherwise it queues the next big gift after 500 ms.
            // It does nothing when only small gifts remain.
            if (bigGiftQueue.isEmpty() && otherGiftQueue.isEmpty() && ownGiftQueue.isEmpty()) {
                if (smallGiftDelegate != null && smallGiftDelegate.isAnimating()) {
                    return;
                }

                postEventId(8297);

                handler.removeCallbacks(hideSvgaRunnable);
                handler.post(hideSvgaRunnable);
            } else {
                if (!bigGiftQueue.isEmpty()) {
                    handler.removeCallbacks(playBigGiftRunnable);
                    handler.postDelayed(playBigGiftRunnable, 500);
                }
            }
        }
    };

    private Runnable playBigGiftRunnable = new Runnable() {
        @Override
        public void run() {
            playNextBigGift();
        }
    };

    private Runnable hideSvgaRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns when the panel is already hidden or fading, or the activity is gone, so
            // repeated posts do no harm.
            if (!isActivityActive() || !isSvgaShowing()) {
                return;
            }

            // Cleared before the fade, so gifts arriving during it slide the panel in again
            // instead of playing into a fading panel.
            animating = false;

            CommonHelper.cancelAnimator(fadeOutAnimator);
            // The hardware layer is held for the fade and released in its end listener.
            CommonHelper.enableHardwareLayer(getActivity(), mSvgaLayout);

            fadeOutAnimator = ObjectAnimator.ofFloat(mSvgaLayout, View.ALPHA, 1.0f, 0.0f);
            fadeOutAnimator.setDuration(500);
            AppUtils.setLinearAnimatorInterpolator(fadeOutAnimator);
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mSvgaLayout != null) {
                        CommonHelper.disableHardwareLayer(getActivity(), mSvgaLayout);
                        mSvgaLayout.setVisibility(View.GONE);
                        // Alpha goes back to 1 so the next slide-in starts opaque.
                        mSvgaLayout.setAlpha(1f);
                    }
                }
            });
            fadeOutAnimator.start();
        }
    };

    private Runnable playSmallGiftRunnable = new Runnable() {
        @Override
        public void run() {
            playNextSmallGift();
        }
    };

    /**
     * Each guard returns before poll, so a gift stays queued while another plays, while a restore
     * is pending, or outside landscape. It is picked up later by a finish callback or
     * restoreRunnable.
     */
    private void playNextBigGift() {
        if (bigGiftDelegate != null && bigGiftDelegate.isPlaying()) {//动画正在播放时直接返回
            return;
        }

        if (queueBusy) {
            return;
        }

        if (!isActivityActive()) {
            return;
        }

        if (!isLandscape()) {
            return;
        }

        final ReceiveGiftInfo gift = bigGiftQueue.poll();
        if (gift == null) {
            return;
        }

        // A polled entry that fails validation is discarded without trying the next one.
        if (!isValidBigGift(gift)) {
            return;
        }

        if (bigGiftDelegate != null) {
            bigGiftDelegate.playGiftAnim(gift);
        }
    }

    private void playNextSmallGift() {
        if (smallGiftDelegate != null && smallGiftDelegate.isAnimating()) {
            return;
        }

        if (!isActivityActive()) {
            return;
        }

        if (!isLandscape()) {
            return;
        }

        ReceiveGiftInfo gift = ownGiftQueue.poll();
        if (gift == null) {
            gift = otherGiftQueue.poll();
        }

        if (gift == null) {
            return;
        }

        // Entries failing isSmallGift are discarded here after being polled.
        if (!isSmallGift(gift)) {
            return;
        }

        if (smallGiftDelegate == null) {
            return;
        }

        gift.selected = true;

        final ReceiveGiftInfo pending = gift;
        // A visible panel plays the gift at once. Otherwise the panel slides in first and the gift
        // starts when the slide ends.
        if (isSvgaShowing()) {
            smallGiftDelegate.playGift(pending);
        } else {// 展开小礼物面板
            smallGiftDelegate.setAnimating(true);

            slideInSvgaLayout(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    smallGiftDelegate.playGift(pending);
                }
            });
        }
    }

    private boolean isSmallGift(ReceiveGiftInfo gift) {
        // A category-1 gift sent with thisCount 1 is not animated here; one with thisCount 5 is.
        return gift != null && gift.category == 1 && gift.thisCount > 1;
    }


    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        // Every branch is skipped once the activity is no longer active.
        if (wrapper == null || !isActivityActive()) {
            return;
        }

        int event = wrapper.getEventCode();
        if (event == 49156) {
            // Gift entities arriving this way skip the shield check applied to the socket messages
            // below.
            enqueueGift((GiftEntity) wrapper.getData());

        } else if (event == 49153) {
            // room socket message
            JSONObject data = (JSONObject) wrapper.getData();
            String cmd = data.optString("cmd");
            if ("onGift".equalsIgnoreCase(cmd) && isLandscape()) {
                GiftEntity giftEntity = GiftEntity.fromJson(data);
                if (giftEntity != null) {
                    // While gift effects are shielded, only gifts sent by the current user are
                    // still queued.
                    if (shieldGiftEffect && giftEntity.userId != UserSession.getUserId()) {
                        return;
                    }
                    enqueueGift(giftEntity);
                }
            }
        } else if (event == 8195) {
            // screen orientation changed: hand pending gifts back when leaving landscape
            if (!isLandscape()) {
                // On leaving landscape all animation stops and the panel is reset to hidden and
                // opaque. The gifts still queued are then handed to bigGiftAnimDelegate.
                CommonHelper.cancelAnimator(slideInAnimator);
                CommonHelper.cancelAnimator(fadeOutAnimator);
                queueBusy = false;
                // A restore scheduled by restoreQueues is cancelled along with its busy flag, so
                // it cannot replay gifts outside landscape.
                handler.removeCallbacks(restoreRunnable);
                if (noticeDelegate != null) {
                    noticeDelegate.clearAll();
                }
                if (mSvgaLayout != null) {
                    mSvgaLayout.setAlpha(1);
                    mSvgaLayout.setVisibility(View.GONE);
                }
                if (bigGiftDelegate != null) {
                    bigGiftDelegate.stopSvgaAnim();
                }
                if (smallGiftDelegate != null) {
                    smallGiftDelegate.stopAnimation();
                }
                if (bigGiftAnimDelegate != null) {
                    bigGiftAnimDelegate.restorePending(bigGiftQueue, otherGiftQueue, ownGiftQueue);
                }
            }
        } else if (event == 8310) {
            if (!isLandscape()) {
                return;
            }
            ReceiveGiftInfo receiveGiftInfo = (ReceiveGiftInfo) wrapper.getData();
            if (receiveGiftInfo == null) {
                return;
            }
            // Same rule as isSmallGift; other entries are ignored before the animator is even
            // created.
            if (receiveGiftInfo.category != 1 || receiveGiftInfo.thisCount <= 1) {
                return;
            }
            initSmallGiftAnim();

            // Routes by sender, so the user's own gifts land in the queue that is polled first.
            if (receiveGiftInfo.sendUserId == UserSession.getUserId()) {
                ownGiftQueue.offer(receiveGiftInfo);
            } else {
                otherGiftQueue.offer(receiveGiftInfo);
            }

            playNextSmallGift();
        } else if (event == 8306) {
            ShieldRecordManager.ShieldRecordParam shieldRecordParam = (ShieldRecordManager.ShieldRecordParam) wrapper.getData();
            // A null payload turns shielding off.
            shieldGiftEffect = shieldRecordParam != null && shieldRecordParam.isShieldGiftEffect == 1;
        }

    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Queues and every pending runnable are dropped, so nothing posted earlier touches views
        // after unbinding. A null token clears all callbacks, as on an Android Handler.
        bigGiftQueue.clear();
        ownGiftQueue.clear();
        otherGiftQueue.clear();

        handler.removeCallbacksAndMessages(null);
    }

    private boolean isValidBigGift(ReceiveGiftInfo gift) {
        // enqueueGift fills hidden from isSvgaGift() and remark from effect_res_url. A big gift
        // therefore needs the SVGA flag and a non-empty effect URL.
        return gift != null && gift.hidden && !TextUtils.isEmpty(gift.remark);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Reads the shield setting at bind time; later changes arrive as event 8306.
        ShieldRecordManager.ShieldRecordParam shieldRecordParam = ShieldRecordManager.getShieldRecordParam();
        shieldGiftEffect = shieldRecordParam != null && shieldRecordParam.isShieldGiftEffect == 1;
    }

    private void enqueueGift(GiftEntity giftEntity) {
        if (giftEntity == null) {
            return;
        }

        if (!isLandscape()) {
            return;
        }

        // Gifts with no resource entry, or a category other than 3, never reach the big-gift
        // queue.
        GiftResEntity resEntity = GiftResCollector.getInstance().getGiftRes(giftEntity.giftId);
        if (resEntity == null) {
            return;
        }

        GiftResEntity giftRes = resEntity;

        if (giftRes.category != 3) {
            return;
        }


        // Builds the queue entry from the socket entity plus resource data. giftCount takes
        // countSum, while thisCount takes count.
        ReceiveGiftInfo gift = new ReceiveGiftInfo();
        gift.sendUserId = giftEntity.userId;
        gift.sendUserName = giftEntity.userName;
        gift.sendUserImageUrl = giftEntity.userImg;
        int level = giftEntity.level;
        gift.avatarDecoration = giftEntity.avatarDecortaion;
        gift.giftId = giftEntity.giftId;
        gift.giftName = giftRes.giftName;
        gift.giftImageUrl = giftRes.picUrl;
        gift.giftCount = giftEntity.countSum;
        gift.category = giftRes.category;
        gift.thisCount = giftEntity.count;
        gift.hidden = giftRes.isSvgaGift();
        gift.remark = giftRes.effect_res_url;
        List<GiftList.EffectDynamicItem> effectDynamicItems = giftRes.effect_dynamic_items;
        String toAnchorName = giftEntity.toName;
        String toAnchorImageUrl = giftEntity.toUserImg;
        int toAnchorDecoration = giftEntity.toAvatarDecortaion;
        int toAnchorLevel = giftEntity.toLevel;

        if (!isValidBigGift(gift)) {
            return;
        }

        // The player is created only once a valid big gift exists.
        initBigGiftAnim();

        // The gift is dropped if the queue already holds 64. playNextBigGift returns at once while
        // a gift is playing.
        bigGiftQueue.offer(gift);
        playNextBigGift();
    }

    /**
     * Places the panel just past the end edge, then slides it on screen over 500 ms, reporting to
     * the given listener.
     */
    private void slideInSvgaLayout(final AnimatorListenerAdapter animatorListener) {
        // The fade is stopped before the panel is made visible and opaque. Its end listener sets
        // the panel GONE, so it must not run after these steps.
        CommonHelper.cancelAnimator(fadeOutAnimator);
        if (mSvgaLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSvgaLayout.getLayoutParams();
            params.width = svgaWidth;
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            // A width w aligned to the parent end with an end margin of -w puts the panel fully
            // off screen. With w = 1100, the translation below moves it 1100 px back so its end
            // meets the parent end.
            params.setMarginEnd(-svgaWidth);
            mSvgaLayout.setLayoutParams(params);
            mSvgaLayout.setVisibility(View.VISIBLE);
            mSvgaLayout.setAlpha(1f);
        }
        CommonHelper.enableHardwareLayer(getActivity(), mSvgaLayout);
        // In RTL the end edge is on the left, so the panel moves right instead.
        int translationX = isRtl ? svgaWidth : -svgaWidth;

        slideInAnimator = ObjectAnimator.ofFloat(mSvgaLayout,
                View.TRANSLATION_X, 0, translationX);
        slideInAnimator.setDuration(500);
        AppUtils.setAccelerateInterpolator(slideInAnimator);
        slideInAnimator.addListener(animatorListener);
        slideInAnimator.start();
    }


    /**
     * Replaces the current queues with the valid entries drained from the given ones, which are
     * left empty. It then holds big gifts back for one second before restoreRunnable starts both
     * kinds.
     */
    public void restoreQueues(LinkedBlockingQueue<ReceiveGiftInfo> bigQ_,
                              LinkedBlockingQueue<ReceiveGiftInfo> otherQ_,
                              LinkedBlockingQueue<ReceiveGiftInfo> ownQ_) {
        this.bigGiftQueue.clear();
        this.otherGiftQueue.clear();
        this.ownGiftQueue.clear();
        if (bigQ_ != null) {
            while (!bigQ_.isEmpty()) {
                ReceiveGiftInfo gift = bigQ_.poll();
                if (gift == null) {
                    continue;
                }

                // Entries are filtered with the same rules used when queuing.
                if (!isValidBigGift(gift)) {
                    continue;
                }

                bigGiftQueue.offer(gift);
            }
        }

        if (otherQ_ != null) {
            while (!otherQ_.isEmpty()) {
                ReceiveGiftInfo gift = otherQ_.poll();
                if (gift == null) {
                    continue;
                }

                if (!isSmallGift(gift)) {
                    continue;
                }

                otherGiftQueue.offer(gift);
            }
        }

        if (ownQ_ != null) {
            while (!ownQ_.isEmpty()) {
                ReceiveGiftInfo gift = ownQ_.poll();
                if (gift == null) {
                    continue;
                }

                if (!isSmallGift(gift)) {
                    continue;
                }

                ownGiftQueue.offer(gift);
            }
        }

        queueBusy = true;
        // Big gifts stay blocked by queueBusy for 1000 ms. Small gifts can start earlier if event
        // 8310 arrives.
        handler.postDelayed(restoreRunnable, 1000);
    }

    /**
     * Clears the busy flag. Then, for each non-empty kind of queue, it creates the animator if
     * needed, stops any animation left over and plays the next gift.
     */
    private Runnable restoreRunnable = new Runnable() {
        @Override
        public void run() {
            queueBusy = false;
            if (!bigGiftQueue.isEmpty()) {
                initBigGiftAnim();
                if (bigGiftDelegate != null) {
                    bigGiftDelegate.stopSvgaAnim();
                }
                playNextBigGift();
            }

            if (!otherGiftQueue.isEmpty() || !ownGiftQueue.isEmpty()) {
                initSmallGiftAnim();
                if (smallGiftDelegate != null) {
                    smallGiftDelegate.stopAnimation();
                }
                playNextSmallGift();
            }
        }
    };
}
