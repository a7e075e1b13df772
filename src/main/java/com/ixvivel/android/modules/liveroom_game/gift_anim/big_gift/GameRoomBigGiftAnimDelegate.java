/*
 * Turns gift events from the room's event bus into ReceiveGiftInfo items and plays them one at a
 * time in portrait mode. Full-screen SVGA and level-2 gifts share svgaQueue, while multi-count
 * category-1 combos go to selfComboQueue (the current user's) or comboQueue (everyone else's).
 * Players are built lazily from the view stubs, and their finish callbacks call the dispatch
 * methods again, so each queue drains item by item. On event 8195 in landscape the queues are
 * handed to the host, and restoreQueues takes queues back and dispatches them after a one-second
 * delay. Event 8296 is posted when an animation starts and 8297 when playback goes idle.
 */
package com.ixvivel.android.modules.liveroom_game.gift_anim.big_gift;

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
import com.ixvivel.android.common.helper.giftres.GiftResManager;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;
import com.ixvivel.android.modules.liveroom.giftanim.biggift.BigGiftAnimCallback;
import com.ixvivel.android.modules.liveroom.giftanim.biggift.BigGiftPlayer;
import com.ixvivel.android.modules.liveroom.giftanim.biggift.SvgaAnimPlayer;
import com.ixvivel.android.modules.liveroom.giftanim.biggift.notice.NoticeQueue;
import com.ixvivel.android.modules.liveroom.giftanim.smallgift.SmallGiftAnimator;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackChatState;
import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.GuestGiftEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.session.UserSession;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class GameRoomBigGiftAnimDelegate extends BasePresenter {

    /**
     * Filled in by GameRoomBigGiftAnimDelegate_ViewBinding; the three stubs are passed to the
     * players made in the ensure methods, and the notice layout gets its top margin set when the
     * first notice is built.
     */
    @BindView(R.id.gift_svga_layout_stub)
    ViewStub svgaLayoutStub;

    @BindView(R.id.level_2_big_anim_layout_stub)
    ViewStub level2BigAnimStub;

    @BindView(R.id.rl_svga_notice)
    RelativeLayout mNoticeLayout;

    @BindView(R.id.small_gift_combo_layout_stub)
    ViewStub smallgiftStub;

    /**
     * Capacity 64: offer returns false once full, so extra gifts are dropped without error. SVGA
     * and level-2 gifts share this queue, so they play in arrival order and one at a time.
     */
    private LinkedBlockingQueue<ReceiveGiftInfo> svgaQueue = new LinkedBlockingQueue<>(64);

    /**
     * Combo gifts from other users; dispatchSmallGift reads it only when selfComboQueue is empty.
     */
    private LinkedBlockingQueue<ReceiveGiftInfo> comboQueue = new LinkedBlockingQueue<>(64);

    /**
     * Combo gifts whose sendUserId matches UserSession, given priority over comboQueue.
     */
    private LinkedBlockingQueue<ReceiveGiftInfo> selfComboQueue = new LinkedBlockingQueue<>(64);

    private GiftAnimHost animHost;

    /**
     * Created on the first SVGA frame callback once mNoticeLayout is bound; reset clears it but
     * keeps the instance.
     */
    private NoticeQueue noticeAnim;
    /**
     * The three players stay null until the matching ensure method runs; code that calls them
     * directly relies on that method having run first.
     */
    private SmallGiftAnimator smallGiftAnim = null;
    private BigGiftPlayer level2BigAnim = null;
    private SvgaAnimPlayer svgaAnim = null;
    /**
     * True between restoreQueues posting dispatchTask and the task running; while set,
     * dispatchSvgaGift returns without polling, but dispatchSmallGift ignores it.
     */
    private boolean isDispatchScheduled = false;
    /**
     * When true, onGift messages from other users are ignored while the current user's own gifts
     * still play. Set in bindView and by event 8306.
     */
    private boolean shieldGiftEffect;

    private WeakHandler handler = new WeakHandler();

    /**
     * Shared by the SVGA and level-2 players, so both report start, finish and frames through the
     * same code.
     */
    private BigGiftAnimCallback animListener = new BigGiftAnimCallback() {
        @Override
        public void onGiftStart(ReceiveGiftInfo gift) {
            GameRoomBigGiftAnimDelegate.this.postEventId(8296);
        }

        @Override
        public void finish() {
            // Posts 8297 only when no SVGA or level-2 gift is waiting and no combo is animating;
            // the next queued gift is dispatched either way.
            if (svgaQueue != null && svgaQueue.isEmpty()
                    && (smallGiftAnim == null || !smallGiftAnim.isAnimating())) {
                GameRoomBigGiftAnimDelegate.this.postEventId(8297);
            }
            dispatchSvgaGift();
        }

        @Override
        public void onGiftFrame(SVGAVideoEntity videoEntity, ReceiveGiftInfo gift) {
            // The FPS check avoids a division by zero below.
            if (!isSvgaGift(gift) || videoEntity == null || videoEntity.getFPS() == 0) return;
            // total animation length in milliseconds
            int frameDuration = 1000 / videoEntity.getFPS();
            // Integer division truncates: at 30 FPS a frame counts as 33 ms, so 90 frames give
            // 2970 ms rather than 3000.
            long duration = videoEntity.getFrames() * frameDuration;
            if (!GameRoomBigGiftAnimDelegate.this.isActivityActive()) {
                return;
            }
            // Built once; the layout's top margin is set to 82 dp before the notice queue is
            // attached to it.
            if (noticeAnim == null && mNoticeLayout != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mNoticeLayout.getLayoutParams();
                lp.topMargin = ScreenUtils.dp2px(GameRoomBigGiftAnimDelegate.this.getActivity(), 82.0f);
                mNoticeLayout.setLayoutParams(lp);
                noticeAnim = new NoticeQueue(GameRoomBigGiftAnimDelegate.this.getActivity(), mNoticeLayout);
            }
            // The selected flag carries the current orientation into the notice.
            gift.selected = isLandscape();
            if (noticeAnim != null) {
                noticeAnim.show(gift, duration);
            }
        }
    };
    /**
     * Runs one second after restoreQueues. It clears the flag first, since dispatchSvgaGift
     * refuses to run while it is set.
     */
    private Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            isDispatchScheduled = false;
            if (!svgaQueue.isEmpty()) {
                // Both big players are ensured because dispatchSvgaGift calls whichever one
                // matches the polled gift without a null check.
                ensureSvgaAnim();
                ensureLevel2Anim();
                dispatchSvgaGift();
            }
            if (!comboQueue.isEmpty() || !selfComboQueue.isEmpty()) {
                ensureSmallGiftAnim();
                // Stopping the current combo first keeps the isAnimating guard in
                // dispatchSmallGift from skipping the restored queue.
                if (smallGiftAnim != null) {
                    smallGiftAnim.stopAnimation();
                }
                dispatchSmallGift();
            }
        }
    };

    public GameRoomBigGiftAnimDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void unbindView() {
        // Gifts left in the queues are dropped rather than played after unbinding.
        resetAll();
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // All events are ignored while the activity is not active, and each code below is handled
        // by exactly one branch.
        if (event == null) return;
        if (!isActivityActive()) return;
        int eventCode = event.getEventCode();
        if (eventCode == 49153) {
            JSONObject json = (JSONObject) event.getData();
            // cmd is compared case-insensitively, and both commands are handled only in portrait.
            String cmd = json.optString("cmd");
            if ("onGift".equalsIgnoreCase(cmd)) {
                if (!isLandscape()) {
                    GiftEntity giftEntity = GiftEntity.fromJson(json);
                    if (giftEntity != null) {
                        // The shield flag hides other users' gifts only; a gift whose userId
                        // matches the session user passes through.
                        if (!shieldGiftEffect || giftEntity.userId == UserSession.getUserId()) {
                            handleGiftMessage(giftEntity);
                        }
                    }
                }
            } else if ("onGuestGift".equalsIgnoreCase(cmd)) {
                if (!isLandscape()) {
                    GuestGiftEntity guestGiftEntity = GuestGiftEntity.fromJson(json);
                    if (guestGiftEntity != null) {
                        // Guest gifts look up their resource in GiftResManager rather than
                        // GiftResCollector and skip the shield check; unknown gift ids are
                        // dropped.
                        GiftResEntity giftResEntity = GiftResManager.getInstance().getGift(guestGiftEntity.giftId);
                        if (giftResEntity != null) {
                            // Only category-3 resources are queued; other categories are ignored
                            // here.
                            if (giftResEntity.category == 3) {
                                ReceiveGiftInfo info = new ReceiveGiftInfo();
                                info.sendUserId = guestGiftEntity.userId;
                                info.sendUserName = guestGiftEntity.userName;
                                info.sendUserImageUrl = guestGiftEntity.userImg;
                                int vipLevel = guestGiftEntity.level;
                                info.avatarDecoration = guestGiftEntity.avatarDecortaion;

                                info.giftId = guestGiftEntity.giftId;
                                info.giftName = giftResEntity.giftName;
                                info.giftImageUrl = giftResEntity.picUrl;
                                info.giftCount = guestGiftEntity.countSum;
                                info.category = giftResEntity.category;
                                info.thisCount = guestGiftEntity.count;
                                // hidden and remark together decide isSvgaGift: the gift plays
                                // only if the resource is an SVGA gift with a non-empty effect
                                // URL.
                                info.hidden = giftResEntity.isSvgaGift();
                                info.remark = giftResEntity.effect_res_url;
                                List<GiftList.EffectDynamicItem> effectDynamicItems = giftResEntity.effect_dynamic_items;
                                String extraName = guestGiftEntity.toName;
                                String extraIcon = guestGiftEntity.toUserImg;
                                int extraType = guestGiftEntity.toId;
                                int extraLevel = guestGiftEntity.toLevel;

                                // With category 3, isLevel2Gift is false, so enqueueGift queues
                                // this only when isSvgaGift holds.
                                enqueueGift(info);
                            }
                        }
                    }
                }

            }
        } else if (eventCode == 49156) {
            // Unlike onGift, this path has no shield check; handleGiftMessage applies the null,
            // landscape and playback guards.
            GiftEntity gift = (GiftEntity) event.getData();
            handleGiftMessage(gift);
        } else if (eventCode == 8230) {
            ReceiveGiftInfo receiveGiftInfo = (ReceiveGiftInfo) event.getData();
            // Level-2 gifts go straight to svgaQueue, except in playback mode.
            if (isLevel2Gift(receiveGiftInfo) && !PlaybackChatState.getInstance().isPlaybackMode()) {
                ensureLevel2Anim();
                enqueueSvgaGift(receiveGiftInfo);
            }
        } else if (eventCode == 8195) {
            // In landscape, the pending restore dispatch is cancelled, every player is stopped and
            // the queues are passed to the host without being cleared here.
            if (isLandscape()) {
                handler.removeCallbacks(dispatchTask);
                isDispatchScheduled = false;
                if (noticeAnim != null) {
                    noticeAnim.clearAll();
                }
                if (level2BigAnim != null) {
                    level2BigAnim.cancel();
                    postEventId(8297);
                }
                if (svgaAnim != null) {
                    svgaAnim.stopAnim();
                }
                if (smallGiftAnim != null) {
                    smallGiftAnim.stopAnimation();
                }
                // The host must be a GameLandscapeBigAnimDelegate for this cast to succeed.
                if (animHost != null) {
                    ((GameLandscapeBigAnimDelegate) animHost).restoreQueues(svgaQueue, comboQueue, selfComboQueue);
                }
            }
        } else if (eventCode == 8310) {
            if (!isLandscape()) {
                if (PlaybackChatState.getInstance().isPlaybackMode()) {
                    return;
                }
                ReceiveGiftInfo receiveGiftInfo = (ReceiveGiftInfo) event.getData();
                if (receiveGiftInfo == null) return;
                // Same test as isSmallGiftCombo: a category-1 gift with giftCount 1 is not queued.
                if (receiveGiftInfo.category == 1 && receiveGiftInfo.giftCount > 1) {
                    ensureSmallGiftAnim();
                    // Own gifts go to selfComboQueue so they are played before other users'
                    // combos.
                    if (receiveGiftInfo.sendUserId == UserSession.getUserId()) {
                        selfComboQueue.offer(receiveGiftInfo);
                    } else {
                        comboQueue.offer(receiveGiftInfo);
                    }
                    dispatchSmallGift();
                }
            }
        } else if (eventCode == 8306) {
            ShieldRecordManager.ShieldRecordParam param = (ShieldRecordManager.ShieldRecordParam) event.getData();
            // A null parameter turns shielding off; otherwise it is on only when
            // isShieldGiftEffect equals 1.
            if (param == null) shieldGiftEffect = false;
            else shieldGiftEffect = param.isShieldGiftEffect == 1;
        } else if (eventCode == 8380){
            resetAll();
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        ShieldRecordManager.ShieldRecordParam param = ShieldRecordManager.getShieldRecordParam();
        // Reads the stored shield setting so it applies before any 8306 event arrives.
        shieldGiftEffect = param != null && param.isShieldGiftEffect == 1;
    }

    /**
     * Unlike resetAll, cancels the level-2 player and posts 8297, and also clears
     * isDispatchScheduled so later gifts can dispatch.
     */
    public void stopAndClearQueues() {
        isDispatchScheduled = false;
        svgaQueue.clear();
        selfComboQueue.clear();
        comboQueue.clear();
        if (level2BigAnim != null) {
            level2BigAnim.cancel();
            postEventId(8297);
        }
        if (svgaAnim != null) {
            svgaAnim.stopAnim();
        }
        if (smallGiftAnim != null) {
            smallGiftAnim.stopAnimation();
        }
        if (noticeAnim != null) {
            noticeAnim.clearAll();
        }
    }

    // Takes over the given queues and dispatches them after a short delay
    public void restoreQueues(LinkedBlockingQueue<ReceiveGiftInfo> svgaQueue,
                                LinkedBlockingQueue<ReceiveGiftInfo> comboQueue,
                                LinkedBlockingQueue<ReceiveGiftInfo> selfComboQueue) {
        // Own queues are cleared first, so restored items replace rather than join what was
        // queued.
        this.svgaQueue.clear();
        this.comboQueue.clear();
        this.selfComboQueue.clear();
        if (svgaQueue != null) {
            // Drains each source queue by polling, so the caller's queues end up empty; only SVGA
            // gifts are kept here, and items past capacity 64 are dropped by offer.
            while (!svgaQueue.isEmpty()) {
                ReceiveGiftInfo info = svgaQueue.poll();
                if (info == null || !isSvgaGift(info)) {
                    continue;
                }
                this.svgaQueue.offer(info);
            }
        }
        if (comboQueue != null) {
            while (!comboQueue.isEmpty()) {
                ReceiveGiftInfo info = comboQueue.poll();
                // Only multi-count category-1 combos survive in either combo queue.
                if (info == null || !isSmallGiftCombo(info)) {
                    continue;
                }
                this.comboQueue.offer(info);
            }
        }
        if (selfComboQueue != null) {
            while (!selfComboQueue.isEmpty()) {
                ReceiveGiftInfo info = selfComboQueue.poll();
                if (info == null || !isSmallGiftCombo(info)) {
                    continue;
                }
                this.selfComboQueue.offer(info);
            }
        }
        // The flag holds dispatchSvgaGift off until dispatchTask runs 1000 ms later; gifts
        // enqueued meanwhile wait in the queue.
        isDispatchScheduled = true;
        handler.postDelayed(dispatchTask, 1000);
    }

    public void setAnimHost(GiftAnimHost host) {
        // A null host is ignored and the previous host kept.
        if (host != null) {
            this.animHost = host;
        }
    }

    /**
     * Routes a gift to BigGiftPlayer in dispatchSvgaGift; a null gift returns false.
     */
    private boolean isLevel2Gift(ReceiveGiftInfo gift) {
        // Category 2 with a non-zero status.
        return gift != null && gift.category == 2 && gift.status != 0;
    }

    /**
     * For example, giftCount 5 in category 1 qualifies, giftCount 1 does not.
     */
    private boolean isSmallGiftCombo(ReceiveGiftInfo gift) {
        return gift != null && gift.category == 1 && gift.giftCount > 1;
    }

    /**
     * A null or empty remark, or a gift not marked hidden, fails the test.
     */
    private boolean isSvgaGift(ReceiveGiftInfo gift) {
        return gift != null && gift.hidden && !TextUtils.isEmpty(gift.remark);
    }

    /**
     * Builds a ReceiveGiftInfo from a category-3 resource looked up in GiftResCollector; unknown
     * ids and other categories are dropped, as are messages in landscape or playback mode.
     */
    private void handleGiftMessage(GiftEntity gift) {
        if (gift == null) return;
        if (isLandscape()) return;
        if (PlaybackChatState.getInstance().isPlaybackMode()) return;
        GiftResEntity giftResEntity = GiftResCollector.getInstance().getGiftRes(gift.giftId);
        if (giftResEntity != null) {
            if (giftResEntity.category == 3) {
                ReceiveGiftInfo info = new ReceiveGiftInfo();
                info.sendUserId = gift.userId;
                info.sendUserName = gift.userName;
                info.sendUserImageUrl = gift.userImg;
                int vipLevel = gift.level;
                info.avatarDecoration = gift.avatarDecortaion;

                info.giftId = gift.giftId;
                info.giftName = giftResEntity.giftName;
                info.giftImageUrl = giftResEntity.picUrl;
                info.giftCount = gift.countSum;
                info.category = giftResEntity.category;
                info.thisCount = gift.count;
                info.hidden = giftResEntity.isSvgaGift();
                info.remark = giftResEntity.effect_res_url;
                List<GiftList.EffectDynamicItem> effectDynamicItems = giftResEntity.effect_dynamic_items;
                String extraName = gift.toName;
                String extraIcon = gift.toUserImg;
                int extraType = gift.toId;
                int extraLevel = gift.toLevel;

                enqueueGift(info);
            }
        }
    }

    private void enqueueGift(ReceiveGiftInfo gift) {
        // The player is created before offer so dispatchSvgaGift can call it; a gift matching
        // neither test is dropped.
        if (isSvgaGift(gift)) {
            ensureSvgaAnim();
            svgaQueue.offer(gift);
            dispatchSvgaGift();
        } else if (isLevel2Gift(gift)) {
            ensureLevel2Anim();
            svgaQueue.offer(gift);
            dispatchSvgaGift();
        }
    }

    private void enqueueSvgaGift(ReceiveGiftInfo gift) {
        // The 8230 branch ensures the level-2 player before calling this.
        svgaQueue.offer(gift);
        dispatchSvgaGift();
    }

    private void ensureLevel2Anim() {
        // Created once; later calls reuse the same player and listener.
        if (level2BigAnim == null) {
            level2BigAnim = new BigGiftPlayer(getActivity(), level2BigAnimStub);
            level2BigAnim.setListener(animListener);
        }
    }

    private void ensureSvgaAnim() {
        if (svgaAnim == null) {
            svgaAnim = new SvgaAnimPlayer(getActivity(), svgaLayoutStub);
            svgaAnim.setListener(animListener);
        }
    }

    private void ensureSmallGiftAnim() {
        if (smallGiftAnim == null) {
            smallGiftAnim = new SmallGiftAnimator(getActivity(), smallgiftStub);
            // Posts 8297 only when both combo queues are empty and no big animation plays, then
            // moves on to the next combo.
            smallGiftAnim.setListener(new SmallGiftAnimator.GiftAnimCallback() {
                @Override
                public void finish() {
                    if (comboQueue != null && comboQueue.isEmpty()
                            && selfComboQueue != null && selfComboQueue.isEmpty()
                            && !isAnimPlaying()) {
                        GameRoomBigGiftAnimDelegate.this.postEventId(8297);
                    }
                    dispatchSmallGift();
                }

                @Override
                public void start() {
                    GameRoomBigGiftAnimDelegate.this.postEventId(8296);
                }
            });
        }
    }

    /**
     * True while either full-screen player is busy; combos are not counted.
     */
    private boolean isAnimPlaying() {
        return (level2BigAnim != null && level2BigAnim.isShowing())
                || (svgaAnim != null && svgaAnim.isPlaying());
    }

    private void dispatchSvgaGift() {
        // Guards run before poll, so a gift that cannot play yet stays queued. Example: a gift
        // arriving while another SVGA plays stays in svgaQueue until the finish callback calls
        // this method again.
        if (isAnimPlaying()) {
            return;
        }
        if (isDispatchScheduled) {
            return;
        }
        if (!isActivityActive()) {
            return;
        }
        if (isLandscape()) {
            return;
        }
        ReceiveGiftInfo receiveGiftInfo = svgaQueue.poll();
        if (receiveGiftInfo == null) {
            return;
        }
        if (isSvgaGift(receiveGiftInfo)) {
            svgaAnim.playGift(receiveGiftInfo);
        } else if (isLevel2Gift(receiveGiftInfo)) {
            level2BigAnim.show(receiveGiftInfo);
        }
    }

    private void dispatchSmallGift() {
        if (smallGiftAnim != null && smallGiftAnim.isAnimating()) {
            return;
        }
        if (!isActivityActive()) {
            return;
        }

        if (isLandscape()) {
            return;
        }

        // Own combos first: with one item in each queue, the self item plays and the other waits
        // for the next finish callback.
        ReceiveGiftInfo receiveGiftInfo = selfComboQueue.poll();
        if (receiveGiftInfo == null) {
            receiveGiftInfo = comboQueue.poll();
        }

        if (receiveGiftInfo == null) {
            return;
        }

        if (isSmallGiftCombo(receiveGiftInfo)) {
            // selected is reset to false before playing.
            receiveGiftInfo.selected = false;
            smallGiftAnim.playGift(receiveGiftInfo);
        }
    }

    private void resetAll() {
        // Clears queues and stops every player without posting 8297 or touching
        // isDispatchScheduled; used by unbindView and event 8380.
        svgaQueue.clear();
        comboQueue.clear();
        selfComboQueue.clear();
        if (smallGiftAnim != null) {
            smallGiftAnim.stopAnimation();
        }
        if (level2BigAnim != null) {
            level2BigAnim.stop();
        }
        if (svgaAnim != null) {
            svgaAnim.stopAnim();
        }
        if (noticeAnim != null) {
            noticeAnim.clearAll();
        }
    }

    /**
     * Type with no methods; setAnimHost stores it, and the 8195 branch casts it to
     * GameLandscapeBigAnimDelegate to call restoreQueues.
     */
    public interface GiftAnimHost {
    }

}
