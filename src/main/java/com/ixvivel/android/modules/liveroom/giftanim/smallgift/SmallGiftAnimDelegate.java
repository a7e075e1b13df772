/*
 * Turns gift messages from the event bus into ReceiveGiftInfo records and spreads them over three
 * SmallGiftQueue slots, L, M and S, each bound to a level1 and level2 view pair in a lazily
 * inflated stub. A gift that no slot takes waits in a held queue or in one of three GiftQueueGroup
 * overflow groups. Whenever a slot finishes or the layout is rebuilt, checkQueueAmount gives each
 * free slot the next queue chosen by getLastNeedAnimaQueue. Other events move the layout for
 * orientation and layout mode, hide or show the slots, or toggle gift-effect shielding.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.BindView;

import app.session.UserSession;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;
import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;

import org.json.JSONObject;

public class SmallGiftAnimDelegate extends BasePresenter {
    @BindView(R.id.gift_layout_1)
    View giftLayout1;
    @BindView(R.id.gift_layout_2)
    View giftLayout2;
    @BindView(R.id.gift_layout_3)
    View giftLayout3;
    @BindView(R.id.rl_small_gift_anim_layout)
    View giftLayoutAnimAllLayout;
    /**
     * Posts mResumeAndInitData; resetDefaultData and unbindView clear every pending message on it.
     */
    private Handler mHandler = new Handler();
    @BindView(R.id.gift_level1_anim_layout_1)
    View giftLevel1AnimLayout1;
    @BindView(R.id.gift_level1_anim_layout_2)
    View giftLevel1AnimLayout2;
    @BindView(R.id.gift_level1_anim_layout_3)
    View giftLevel1AnimLayout3;
    @BindView(R.id.gift_level2_anim_layout_1)
    View giftLevel2AnimLayout1;
    @BindView(R.id.gift_level2_anim_layout_2)
    View giftLevel2AnimLayout2;
    @BindView(R.id.gift_level2_anim_layout_3)
    View giftLevel2AnimLayout3;
    /**
     * Set while the whole anim layout is lifted in landscape; slot S stays paused and
     * checkQueueAmount gives it nothing until the flag clears.
     */
    private boolean isAnimLayoutUp = false;
    private boolean isCompactModeH = false;
    private boolean isDefaultLayout = true;
    private Boolean isHideGiftLayout = Boolean.valueOf(false);
    /**
     * Queue that slot L was showing when the user's own gift pre-empted it; getLastNeedAnimaQueue
     * returns it right after mOneTimeQueue and then nulls it.
     */
    private GiftQueue mFirstNeedAnimaQueue;
    private GiftQueue mLastNeedAnimaQueue;
    /**
     * Overflow groups. Gifts are added to mOneTimeQueue, then mOneTimeQueueL, then mOneTimeQueueS,
     * but are polled from mOneTimeQueue, then mOneTimeQueueS, then mOneTimeQueueL.
     */
    private GiftQueueGroup mOneTimeQueue = new GiftQueueGroup(1000);
    private GiftQueueGroup mOneTimeQueueL = new GiftQueueGroup(1001);
    private GiftQueueGroup mOneTimeQueueS = new GiftQueueGroup(1002);
    /**
     * Posted with a 1000 ms delay by hideAndShowAllLayout; does nothing once the activity is
     * inactive, and otherwise resumes the paused slots and refills free ones.
     */
    private Runnable mResumeAndInitData = new Runnable() {
        @Override
        public void run() {
            if (SmallGiftAnimDelegate.this.isActivityActive()) {
                if (SmallGiftAnimDelegate.this.mSmallAnimL != null) {
                    SmallGiftAnimDelegate.this.mSmallAnimL.onResume();
                }
                if (SmallGiftAnimDelegate.this.mSmallAnimM != null) {
                    SmallGiftAnimDelegate.this.mSmallAnimM.onResume();
                }
                if (SmallGiftAnimDelegate.this.mSmallAnimS != null) {
                    SmallGiftAnimDelegate.this.mSmallAnimS.onResume();
                }
                SmallGiftAnimDelegate.this.checkQueueAmount();
            }
        }
    };
    private SmallGiftQueue mSmallAnimL;
    private SmallGiftQueue mSmallAnimM;
    private SmallGiftQueue mSmallAnimS;
    /**
     * When true, gifts parsed from JSON commands are animated only if the current user sent them;
     * gifts delivered as a ready GiftEntity are not filtered.
     */
    private boolean mbShieldGiftEffect;
    private Handler receliveGiftHandler;

    public SmallGiftAnimDelegate(BaseActivity activity) {
        super(activity);
        // All three slots share one FinishListener, so any slot finishing triggers a refill pass
        // over every free slot.
        SmallGiftQueue.FinishListener finishListener = new SmallGiftQueue.FinishListener() {
            @Override
            public void finish() {
                SmallGiftAnimDelegate.this.checkQueueAmount();
            }
        };
        this.mSmallAnimL = new SmallGiftQueue(activity, finishListener);
        this.mSmallAnimM = new SmallGiftQueue(activity, finishListener);
        this.mSmallAnimS = new SmallGiftQueue(activity, finishListener);
    }

    /**
     * Destroys the slots' current state and drops pending handler posts, but keeps the held queue
     * and overflow groups, so waiting gifts survive until the next refill.
     */
    private void resetDefaultData() {
        this.mSmallAnimL.onDestroy();
        this.mSmallAnimM.onDestroy();
        this.mSmallAnimS.onDestroy();
        this.mHandler.removeCallbacks(this.mResumeAndInitData);
        this.mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Applies isHideGiftLayout to the three slot containers and skips views that are still null
     * before inflation; INVISIBLE keeps their space in the layout.
     */
    private void fixGiftLayoutShowOrHide() {
        if (this.isHideGiftLayout.booleanValue()) {
            if (this.giftLayout1 != null) {
                this.giftLayout1.setVisibility(View.INVISIBLE);
            }
            if (this.giftLayout2 != null) {
                this.giftLayout2.setVisibility(View.INVISIBLE);
            }
            if (this.giftLayout3 != null) {
                this.giftLayout3.setVisibility(View.INVISIBLE);
                return;
            }
            return;
        }
        if (this.giftLayout1 != null) {
            this.giftLayout1.setVisibility(View.VISIBLE);
        }
        if (this.giftLayout2 != null) {
            this.giftLayout2.setVisibility(View.VISIBLE);
        }
        if (this.giftLayout3 != null) {
            this.giftLayout3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the next queue in priority order: mOneTimeQueue, the held mFirstNeedAnimaQueue,
     * mLastNeedAnimaQueue, the S group, then the L group. Held queues are nulled once returned, so
     * each is handed out once. Example: if mOneTimeQueue is empty and mFirstNeedAnimaQueue is set,
     * the call returns that queue and the next call falls through to the S group. When everything
     * is empty it returns null, which goes straight to setQueue.
     */
    private GiftQueue getLastNeedAnimaQueue() {
        GiftQueue lastNeedAnimaQueue = this.mOneTimeQueue.pollQueue();
        if (lastNeedAnimaQueue == null) {
            lastNeedAnimaQueue = this.mFirstNeedAnimaQueue;
            this.mFirstNeedAnimaQueue = null;
        }
        if (lastNeedAnimaQueue == null) {
            lastNeedAnimaQueue = this.mLastNeedAnimaQueue;
            this.mLastNeedAnimaQueue = null;
        }
        if (lastNeedAnimaQueue == null) {
            lastNeedAnimaQueue = this.mOneTimeQueueS.pollQueue();
        }
        return lastNeedAnimaQueue == null ? this.mOneTimeQueueL.pollQueue() : lastNeedAnimaQueue;
    }

    /**
     * Acts only in landscape: lifts the layout 95 dp through a negative top margin and pauses slot
     * S. The flag is set even before the view is bound, so handleGiftMessage reapplies the lift
     * after inflating.
     */
    private void upAnimAllLayout() {
        if (isLandscape()) {
            this.isAnimLayoutUp = true;
            if (this.giftLayoutAnimAllLayout != null) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) this.giftLayoutAnimAllLayout.getLayoutParams();
                if (isLandscape()) {
                    rlp.topMargin = -ScreenUtils.dp2px(getActivity(), 95.0f);
                    this.giftLayoutAnimAllLayout.setLayoutParams(rlp);
                    if (this.mSmallAnimS != null) {
                        this.mSmallAnimS.onPause();
                    }
                }
            }
        }
    }

    /**
     * Reapplies visibility, then gives each slot whose canShow is true the next queue in L, M, S
     * order, so earlier slots fill first; S is skipped while the layout is lifted.
     */
    private void checkQueueAmount() {
        fixGiftLayoutShowOrHide();
        if (this.mSmallAnimL.canShow()) {
            this.mSmallAnimL.setQueue(getLastNeedAnimaQueue());
        }
        if (this.mSmallAnimM.canShow()) {
            this.mSmallAnimM.setQueue(getLastNeedAnimaQueue());
        }
        if (!this.isAnimLayoutUp && this.mSmallAnimS.canShow()) {
            this.mSmallAnimS.setQueue(getLastNeedAnimaQueue());
        }
    }

    /**
     * Positions the stub in its RelativeLayout parent. In landscape it is centred vertically with
     * no margins. In portrait default or compact mode, the bottom margin is the larger of the
     * dimen and half of 0.9 times the screen width plus 20 dp; for example, 1080 px at density 3
     * gives 486 + 60 = 546 px, which replaces a 400 px dimen. Otherwise a negative 30 dp margin is
     * used.
     */
    private void fixGiftAnimLayout() {
        if (this.viewStub != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) this.viewStub.getLayoutParams();
            if (isLandscape()) {
                rlp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                rlp.setMargins(0, 0, 0, 0);
            } else {
                rlp.removeRule(RelativeLayout.CENTER_VERTICAL);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (this.isDefaultLayout || this.isCompactModeH) {
                    int bottom = getActivity().getResources().getDimensionPixelSize(R.dimen.liveroom_gift_level1_margin_bottom_vertical);
                    int bottomTemp = (int) ((((float) ScreenUtils.getScreenWidth((Context) getActivity())) * 0.9f) / 2.0f + ScreenUtils.dp2px(getActivity(), 20.0f));
                    if (bottom <= bottomTemp) {
                        bottom = bottomTemp;
                    }
                    rlp.setMargins(0, 0, 0, bottom);
                } else {
                    rlp.setMargins(0, 0, 0, -ScreenUtils.dp2px(getActivity(), 30.0f));
                }
            }
            this.viewStub.setLayoutParams(rlp);
        }
    }

    /**
     * Rebuilds the slots: clears the lift, drops slot state, repositions the stub and pauses every
     * slot, then resumes and refills them a second later. Removing the callback before posting
     * keeps repeated events from queuing several resumes.
     */
    private void hideAndShowAllLayout() {
        this.isAnimLayoutUp = false;
        resetDefaultData();
        fixGiftAnimLayout();
        if (this.mSmallAnimL != null) {
            this.mSmallAnimL.onPause();
        }
        if (this.mSmallAnimM != null) {
            this.mSmallAnimM.onPause();
        }
        if (this.mSmallAnimS != null) {
            this.mSmallAnimS.onPause();
        }
        this.mHandler.removeCallbacks(this.mResumeAndInitData);
        this.mHandler.postDelayed(this.mResumeAndInitData, 1000);
    }

    @Override
    public void unbindView() {
        this.mOneTimeQueue.clearAll();
        this.mOneTimeQueueL.clearAll();
        this.mOneTimeQueueS.clearAll();
        this.mSmallAnimL.onDestroy();
        this.mSmallAnimM.onDestroy();
        this.mSmallAnimS.onDestroy();
        this.mHandler.removeCallbacks(this.mResumeAndInitData);
        this.mHandler.removeCallbacksAndMessages(null);
        if (this.receliveGiftHandler != null) {
            this.receliveGiftHandler.removeCallbacksAndMessages(null);
        }
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event != null) {
            switch (event.getEventCode()) {
                case 49153:
                    // The payload must be a JSONObject; only commands named onGift are parsed, and
                    // a null parse result is dropped.
                    JSONObject jsonObject = (JSONObject) event.getData();
                    if ("onGift".equalsIgnoreCase(jsonObject.optString("cmd"))) {
                        GiftEntity giftEntity = GiftEntity.fromJson(jsonObject);
                        // with gift effects shielded, only the user's own gifts are animated
                        if (giftEntity != null && (!this.mbShieldGiftEffect || giftEntity.userId == UserSession.getUserId())) {
                            handleGiftMessage(giftEntity);
                        }
                    }
                    return;
                case 49156:
                    handleGiftMessage((GiftEntity) event.getData());
                    return;
                case 8195:
                    hideAndShowAllLayout();
                    return;
                case 8197:
                    // Expects a non-null Boolean; the stub is repositioned only when the flag
                    // actually changes.
                    boolean isDefault = ((Boolean) event.getData()).booleanValue();
                    if (this.isDefaultLayout != isDefault) {
                        this.isDefaultLayout = isDefault;
                        fixGiftAnimLayout();
                        return;
                    }
                    return;
                case 8211:
                    Boolean compactModeH = (Boolean) event.getData();
                    if (this.isCompactModeH != compactModeH.booleanValue()) {
                        this.isCompactModeH = compactModeH.booleanValue();
                        fixGiftAnimLayout();
                        return;
                    }
                    return;
                case 8212:
                    this.isHideGiftLayout = (Boolean) event.getData();
                    // In landscape, hiding hides the containers and destroys slot state while
                    // keeping waiting gifts; every other case goes through checkQueueAmount, which
                    // applies visibility and refills free slots.
                    if (isLandscape() && this.isHideGiftLayout.booleanValue()) {
                        fixGiftLayoutShowOrHide();
                        resetDefaultData();
                        return;
                    }
                    checkQueueAmount();
                    return;
                case 8245:
                    upAnimAllLayout();
                    return;
                case 8244:
                    // Reverses upAnimAllLayout in landscape: resets the top margin and resumes
                    // slot S if it was paused; S gets a new queue only on the next refill pass.
                    if (isLandscape()) {
                        this.isAnimLayoutUp = false;
                        if (this.giftLayoutAnimAllLayout != null) {
                            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) this.giftLayoutAnimAllLayout.getLayoutParams();
                            rlp.topMargin = 0;
                            this.giftLayoutAnimAllLayout.setLayoutParams(rlp);
                            if (this.mSmallAnimS != null && this.mSmallAnimS.isPaused()) {
                                this.mSmallAnimS.onResume();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case 8283:
                case 8318:
                    hideAndShowAllLayout();
                    return;
                case 8306:
                    ShieldRecordManager.ShieldRecordParam param = (ShieldRecordManager.ShieldRecordParam) event.getData();
                    // A null shield record turns shielding off.
                    if (param == null) {
                        this.mbShieldGiftEffect = false;
                        return;
                    } else {
                        this.mbShieldGiftEffect = param.isShieldGiftEffect == 1;
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Unlike resetDefaultData, this also drops the held queues and every waiting gift.
     */
    public void resetAnimations() {
        this.mFirstNeedAnimaQueue = null;
        this.mLastNeedAnimaQueue = null;
        this.mOneTimeQueue.clearAll();
        this.mOneTimeQueueL.clearAll();
        this.mOneTimeQueueS.clearAll();
        resetDefaultData();
    }

    @Override
    public void setViewStub(ViewStub viewStub) {
        super.setViewStub(viewStub);
        // Initialises shielding from the current shield record, and turns it off when there is
        // none.
        ShieldRecordManager.ShieldRecordParam mParams = ShieldRecordManager.getShieldRecordParam();
        this.mbShieldGiftEffect = mParams != null && mParams.isShieldGiftEffect == 1;
    }

    /**
     * Only gifts whose resource entry has category 1 or 2 are handled. A category 1 gift with
     * thisCount above 1 on a device that is not low end is posted as event 8310 instead of using
     * the slots. Example: a category 1 gift with count 5 is posted on a fast device but slotted on
     * a low-end one; category 2 is always slotted.
     */
    private void handleGiftMessage(GiftEntity entity) {
        if (entity != null) {
            GiftResEntity giftResEntity = GiftResCollector.getInstance().getGiftRes(entity.giftId);
            if (giftResEntity != null && (giftResEntity.category == 1 || giftResEntity.category == 2)) {
                ReceiveGiftInfo info = new ReceiveGiftInfo();
                info.sendUserId = entity.userId;
                info.sendUserName = entity.userName;
                info.sendUserImageUrl = entity.userImg;
                int superLevel = entity.level;
                info.giftId = entity.giftId;
                info.giftName = giftResEntity.giftName;
                info.giftImageUrl = giftResEntity.picUrl;
                info.giftCount = entity.countSum;
                info.category = giftResEntity.category;
                info.receiveTime = System.currentTimeMillis();
                info.status = entity.comboEffect;
                info.thisCount = entity.count;
                info.avatarDecoration = entity.avatarDecortaion;
                info.nobleLevel = entity.nobleLevel;
                if (giftResEntity.category != 1 || info.thisCount <= 1 || DevicePerformance.isLowEnd(getActivity())) {
                    // The stub is inflated for the first slotted gift; the slots get their view
                    // pairs then, and a lift requested earlier is applied now that the view
                    // exists.
                    if (this.rootView == null) {
                        inflateView();
                        fixGiftAnimLayout();
                        this.mSmallAnimL.setViews(this.giftLevel1AnimLayout1, this.giftLevel2AnimLayout1);
                        this.mSmallAnimM.setViews(this.giftLevel1AnimLayout2, this.giftLevel2AnimLayout2);
                        this.mSmallAnimS.setViews(this.giftLevel1AnimLayout3, this.giftLevel2AnimLayout3);
                        if (isLandscape() && this.isAnimLayoutUp) {
                            upAnimAllLayout();
                        }
                    }
                    boolean handle = false;
                    // the user's own gift takes over the first slot when all slots show other users' gifts
                    if (UserSession.isLoggedIn() && info.sendUserId == UserSession.getUserId() && !this.mSmallAnimL.canShow() && !this.mSmallAnimM.canShow() && !this.mSmallAnimS.canShow()) {
                        int myUserId = UserSession.getUserId();
                        GiftQueue stackQueueL = this.mSmallAnimL.getQueue();
                        GiftQueue stackQueueM = this.mSmallAnimM.getQueue();
                        GiftQueue stackQueueS = this.mSmallAnimS.getQueue();
                        // Pre-emption happens only when all three slots hold a queue and none of
                        // them belongs to the user. The gift goes into mOneTimeQueue, which is
                        // polled first, and slot L's queue is held in mFirstNeedAnimaQueue so it
                        // is handed back right after.
                        if (!(stackQueueL == null || myUserId == stackQueueL.ownerId || stackQueueM == null || myUserId == stackQueueM.ownerId || stackQueueS == null || myUserId == stackQueueS.ownerId)) {
                            this.mOneTimeQueue.addGift(info);
                            this.mFirstNeedAnimaQueue = this.mSmallAnimL.getQueue();
                            handle = true;
                        }
                    }
                    // Fallback chain: slot L, then the held queue (only mFirstNeedAnimaQueue when
                    // both are set), then slots M and S, then the groups in the order
                    // mOneTimeQueue, L, S; each step runs only if the earlier ones refused. The
                    // result of the last group add is not checked.
                    if (!handle && !this.mSmallAnimL.tryShow(info)) {
                        if (this.mFirstNeedAnimaQueue != null) {
                            handle = this.mFirstNeedAnimaQueue.tryEnqueue(info);
                        } else if (this.mLastNeedAnimaQueue != null) {
                            handle = this.mLastNeedAnimaQueue.tryEnqueue(info);
                        }
                        if (!handle && !this.mSmallAnimM.tryShow(info) && !this.mSmallAnimS.tryShow(info) && !this.mOneTimeQueue.addGift(info) && !this.mOneTimeQueueL.addGift(info)) {
                            this.mOneTimeQueueS.addGift(info);
                        }
                    }
                    // Runs after every slotted gift, pre-emption included, so free slots pick up
                    // what was just queued.
                    checkQueueAmount();
                    return;
                }
                postEvent(new EventWrapper(8310, info));
            }
        }
    }
}
