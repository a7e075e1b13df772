/*
 * Shows incoming room gifts as small animations in two on-screen columns, `levelOneView` and
 * `levelTwoView`, each a `SmallGiftQueue`. `showGiftAnim` turns a category 1 or 2 gift into a
 * `ReceiveGiftInfo` and offers it to the first column, then to the held queues (`cachedAnim`, then
 * `nextAnim`), then to the second column, and finally to the waiting groups in the order 1000,
 * 1001, 1002. When a column finishes, the shared finish listener calls `refreshAnims`, and
 * `pollNextAnim` supplies the next queue in the order 1000, `cachedAnim`, `nextAnim`, 1002, 1001.
 * Event-bus messages update orientation, room visibility, hidden state and the shield flag,
 * recompute the top margin, or stop, restart or clear the animations.
 */
package com.ixvivel.android.modules.liveroom_game.gift_anim.small_gift;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.modules.liveroom.giftanim.smallgift.GiftQueue;
import com.ixvivel.android.modules.liveroom.giftanim.smallgift.GiftQueueGroup;
import com.ixvivel.android.modules.liveroom.giftanim.smallgift.SmallGiftQueue;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackChatState;
import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;

import app.session.UserSession;

import org.json.JSONObject;

/**
 * The bound layout fields stay null until the view stub is inflated on the first displayable gift,
 * so code that touches them before then has to check for null.
 */
public class GameRoomSmallGiftAnimDelegate extends BasePresenter {
    /** Layout **/
    @BindView(R.id.gift_level1_anim_layout_1)
    View giftLevel1AnimLayout1;
    @BindView(R.id.gift_level1_anim_layout_2)
    View giftLevel1AnimLayout2;
    @BindView(R.id.gift_level2_anim_layout_1)
    View giftLevel2AnimLayout1;
    @BindView(R.id.gift_level2_anim_layout_2)
    View giftLevel2AnimLayout2;
    @BindView(R.id.gift_layout_1)
    View giftLayout1;
    @BindView(R.id.gift_layout_2)
    View giftLayout2;
    @BindView(R.id.rl_small_gift_anim_layout)
    View giftLayoutAnimAllLayout;

    /**
     * Both columns share one finish listener, so whichever column ends first triggers a refill of
     * every free column.
     */
    private SmallGiftQueue levelOneView;
    private SmallGiftQueue levelTwoView;

    private boolean landscape = false;
    private boolean roomVisible = true;
    private Boolean layoutHidden = false;

    private Handler animHandler;

    /**
     * These hold a single queue each; `pollNextAnim` hands them out after group 1000 but before
     * groups 1002 and 1001, and clears each one as it is taken.
     */
    private GiftQueue nextAnim;
    private GiftQueue cachedAnim;
    /**
     * When true, gifts that arrive as JSON messages are shown only if the current user sent them.
     */
    private Boolean shieldGiftEffect = false;
    /**
     * A `Handler` built with no looper argument posts to the looper of the constructing thread.
     */
    private Handler delayHandler = new Handler();

    /**
     * `restartAnims` posts this one second later to resume both columns and refill them, and it
     * does nothing if the activity is no longer active.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (isActivityActive()) {
                if (levelOneView != null) {
                    levelOneView.onResume();
                }
                if (levelTwoView != null) {
                    levelTwoView.onResume();
                }
                refreshAnims();
            }
        }
    };

    /**
     * Adding tries these groups in the order 1000, 1001, 1002, but polling takes them in the order
     * 1000, 1002, 1001.
     */
    private GiftQueueGroup giftQueue1000 = new GiftQueueGroup(1000);
    private GiftQueueGroup giftQueue1001 = new GiftQueueGroup(1001);
    private GiftQueueGroup giftQueue1002 = new GiftQueueGroup(1002);

    public GameRoomSmallGiftAnimDelegate(BaseActivity activity) {
        super(activity);
        SmallGiftQueue.FinishListener finishListener = new SmallGiftQueue.FinishListener() {
            @Override
            public void finish() {
                refreshAnims();
            }
        };
        levelOneView = new SmallGiftQueue(activity, finishListener);
        levelTwoView = new SmallGiftQueue(activity, finishListener);
    }

    /**
     * Returns the first non-null source, or null when everything is empty. A held queue is given
     * out once, because its field is cleared when it is taken.
     */
    private GiftQueue pollNextAnim() {
        GiftQueue queue = giftQueue1000.pollQueue();
        if (queue == null && cachedAnim != null) {
            queue = cachedAnim;
            cachedAnim = null;
        }
        if (queue == null && nextAnim != null) {
            queue = nextAnim;
            nextAnim = null;
        }
        if (queue == null) {
            queue = giftQueue1002.pollQueue();
        }
        if (queue == null) {
            queue = giftQueue1001.pollQueue();
        }
        return queue;
    }

    /**
     * Column one is filled first, so it gets the higher-priority queue. A column that can show may
     * still receive null when nothing is waiting.
     */
    private void refreshAnims() {
        updateGiftLayoutVisibility();
        if (levelOneView.canShow()) {
            GiftQueue queue = pollNextAnim();
            levelOneView.setQueue(queue);
        }
        if (levelTwoView.canShow()) {
            GiftQueue queue = pollNextAnim();
            levelTwoView.setQueue(queue);
        }
    }

    /**
     * `INVISIBLE` hides the gift columns but keeps their space in the layout.
     */
    private void updateGiftLayoutVisibility() {
        if (layoutHidden) {
            if (giftLayout1 != null) {
                giftLayout1.setVisibility(View.INVISIBLE);
            }
            if (giftLayout2 != null) {
                giftLayout2.setVisibility(View.INVISIBLE);
            }
        } else {
            if (giftLayout1 != null) {
                giftLayout1.setVisibility(View.VISIBLE);
            }
            if (giftLayout2 != null) {
                giftLayout2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing before a view stub is set, and assumes the stub's layout params are
     * `RelativeLayout` params.
     */
    private void updateTopMargin() {
        if (viewStub == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewStub.getLayoutParams();
        if (isLandscape()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            int topMargin = 0;
            params.setMargins(0, topMargin, 0, 0);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // For example, a screen width of 1080 px gives (int)(1080 × 0.5625) = 607 px. The dp
            // terms then add 36 + 40 + 10 − 70 = 16 dp plus the status bar height.
            int topMargin = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.5625F);
            topMargin += ScreenUtils.dpToPx(getActivity(), 36.0F);
            topMargin += ScreenUtils.getStatusBarHeight(getActivity()) + ScreenUtils.dpToPx(getActivity(), 40.0F) + ScreenUtils.dpToPx(getActivity(), 10.0F) - ScreenUtils.dpToPx(getActivity(), 70.0F);
            // Keep the gift area above the space taken from the bottom in this state
            if (roomVisible || landscape) {
                // For example, a display width of 1080 px gives 1080 × 0.9 / 2 = 486 px plus 100
                // dp. The margin is clamped so it never exceeds the screen height minus 216 dp
                // minus this height.
                int linkMicHeight = (int) (ScreenUtils.getDisplayWidth((Context) getActivity()) * 0.9F / 2.0F) + ScreenUtils.dpToPx(getActivity(), 100.0F);
                int freeTopY = ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.dpToPx(getActivity(), 216.0F) - linkMicHeight;
                if (freeTopY < topMargin) {
                    topMargin = freeTopY;
                }
            }
            params.setMargins(0, topMargin, 0, 0);
        }
        viewStub.setLayoutParams(params);
    }

    /**
     * `stopAnims` has already emptied the handler, so exactly one resume is pending after this
     * call. Rapid repeated restarts keep pushing that resume back by one second.
     */
    private void restartAnims() {
        stopAnims();
        updateTopMargin();
        if (levelOneView != null) {
            levelOneView.onPause();
        }
        if (levelTwoView != null) {
            levelTwoView.onPause();
        }
        delayHandler.removeCallbacks(hideRunnable);
        delayHandler.postDelayed(hideRunnable, 1000);
    }

    /**
     * Drops every pending message on `delayHandler`, including a scheduled resume. The waiting
     * groups are left intact, so their gifts are shown again on the next refresh.
     */
    private void stopAnims() {
        levelOneView.onDestroy();
        levelTwoView.onDestroy();
        delayHandler.removeCallbacks(hideRunnable);
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Empties the three groups and stops all handlers before the base class unbinds the views.
     */
    @Override
    public void unbindView() {
        giftQueue1000.clearAll();
        giftQueue1001.clearAll();
        giftQueue1002.clearAll();
        levelOneView.onDestroy();
        levelTwoView.onDestroy();
        delayHandler.removeCallbacks(hideRunnable);
        delayHandler.removeCallbacksAndMessages(null);
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
        }
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }
        int eventCode = eventWrapper.getEventCode();
        if (eventCode == 8195) {
            restartAnims();
        } else if (eventCode == 8197) {
            // The payload must be a non-null `Boolean` here, because it is unboxed directly.
            boolean visible = (Boolean) eventWrapper.getData();
            if (roomVisible != visible) {
                roomVisible = visible;
                updateTopMargin();
            }
        } else if (eventCode == 49153) {
            JSONObject messageJson = (JSONObject) eventWrapper.getData();
            // Only messages whose `cmd` equals `onGift`, ignoring case, produce a gift.
            if ("onGift".equalsIgnoreCase(messageJson.optString("cmd"))) {
                GiftEntity giftEntity = GiftEntity.fromJson(messageJson);
                if (giftEntity != null) {
                    if (!shieldGiftEffect || giftEntity.userId == UserSession.getUserId()) {
                        showGiftAnim(giftEntity);
                    }
                }
            }
        } else if (eventCode == 49156) {
            // Unlike the JSON path, this path ignores the shield flag.
            GiftEntity giftEntity = (GiftEntity) eventWrapper.getData();
            showGiftAnim(giftEntity);
        } else if (eventCode == 8212) {
            layoutHidden = (Boolean) eventWrapper.getData();
            // Hiding in landscape applies the visibility and stops the columns. Any other change
            // goes through `refreshAnims`, which applies visibility first and then refills the
            // columns.
            if (isLandscape() && layoutHidden) {
                updateGiftLayoutVisibility();
                stopAnims();
            } else {
                refreshAnims();
            }
        } else if (eventCode == 8211) {
            Boolean isLandscape = (Boolean) eventWrapper.getData();
            if (landscape != isLandscape) {
                landscape = isLandscape;
                updateTopMargin();
            }
        } else if (eventCode == 8245 || eventCode == 8244) {
            // nothing to do for these events
        } else if (eventCode == 8306) {
            ShieldRecordManager.ShieldRecordParam param = (ShieldRecordManager.ShieldRecordParam) eventWrapper.getData();
            // A missing parameter turns shielding off.
            if (param == null) {
                shieldGiftEffect = false;
            } else {
                shieldGiftEffect = param.isShieldGiftEffect == 1;
            }
        } else if (eventCode == 8283 || eventCode == 8318) {
            restartAnims();
        } else if (eventCode == 8380) {
            if(giftQueue1000 == null || giftQueue1001 == null || giftQueue1002 == null){
                return;
            }
            giftQueue1000.clearAll();
            giftQueue1001.clearAll();
            giftQueue1002.clearAll();
            stopAnims();
        }
    }

    /**
     * Unlike `stopAnims`, this also discards the held queues and every waiting gift, so nothing
     * reappears on the next refresh.
     */
    public void resetAnims() {
        cachedAnim = null;
        nextAnim = null;
        giftQueue1000.clearAll();
        giftQueue1001.clearAll();
        giftQueue1002.clearAll();
        stopAnims();
    }

    private void showGiftAnim(GiftEntity giftEntity) {
        // Gifts are ignored in playback mode and when their id has no resource entry.
        if (PlaybackChatState.getInstance().isPlaybackMode()) {
            return;
        }
        if (giftEntity == null) {
            return;
        }
        GiftResCollector collector = GiftResCollector.getInstance();
        GiftResEntity giftResEntity = collector.getGiftRes(giftEntity.giftId);
        if (giftResEntity == null) {
            return;
        }
        // Only categories 1 and 2 are animated here; other categories are silently dropped.
        if (giftResEntity.category == 1 || giftResEntity.category == 2) {
            ReceiveGiftInfo receiveGiftInfo = new ReceiveGiftInfo();
            receiveGiftInfo.sendUserId = giftEntity.userId;
            receiveGiftInfo.sendUserName = giftEntity.userName;
            receiveGiftInfo.sendUserImageUrl = giftEntity.userImg;
            int level = giftEntity.level;
            receiveGiftInfo.giftId = giftEntity.giftId;
            receiveGiftInfo.giftName = giftResEntity.giftName;
            receiveGiftInfo.giftImageUrl = giftResEntity.picUrl;
            receiveGiftInfo.giftCount = giftEntity.countSum;
            receiveGiftInfo.category = giftResEntity.category;
            receiveGiftInfo.receiveTime = System.currentTimeMillis();
            receiveGiftInfo.status = giftEntity.comboEffect;
            receiveGiftInfo.thisCount = giftEntity.count;
            receiveGiftInfo.avatarDecoration = giftEntity.avatarDecortaion;
            receiveGiftInfo.nobleLevel = giftEntity.nobleLevel;
            // A multi-count category 1 gift on a device that is not low-end is posted as a
            // separate event instead of being shown here.
            if (giftResEntity.category == 1 && receiveGiftInfo.thisCount > 1 && !DevicePerformance.isLowEnd(getActivity())) {
                postEvent(new EventWrapper(8310, receiveGiftInfo));
                return;
            }
            // The first gift that reaches this point inflates the layout. Both the margin and the
            // column views must be set before any column can show it.
            if (rootView == null) {
                inflateView();
                updateTopMargin();
                levelOneView.setViews(giftLevel1AnimLayout1, giftLevel2AnimLayout1);
                levelTwoView.setViews(giftLevel1AnimLayout2, giftLevel2AnimLayout2);
            }
            // Own gift while both columns show other users' gifts: put it in the first queue
            // and keep the first column's next queue aside
            if (UserSession.isLoggedIn() && receiveGiftInfo.sendUserId == UserSession.getUserId() && !levelOneView.canShow() && !levelTwoView.canShow()) {
                int myId = UserSession.getUserId();
                GiftQueue cQueue = levelOneView.getQueue();
                GiftQueue nQueue = levelTwoView.getQueue();
                // Example: both columns are busy with other users' queues. The own gift goes into
                // group 1000, and column one's next queue is moved to `cachedAnim`, so both are
                // served before any group 1002 or 1001 entry. If the add fails, the code falls
                // through to the normal path below.
                if (cQueue != null && myId != cQueue.ownerId && nQueue != null && myId != nQueue.ownerId) {
                    boolean added = giftQueue1000.addGift(receiveGiftInfo);
                    if (cachedAnim == null) {
                        cachedAnim = levelOneView.pollNext();
                    }
                    if (added) {
                        refreshAnims();
                        return;
                    }
                }
            }

            boolean result = levelOneView.tryShow(receiveGiftInfo);
            if (!result) {
                // `nextAnim` is tried only when no queue is cached.
                if (cachedAnim != null) {
                    result = cachedAnim.tryEnqueue(receiveGiftInfo);
                } else if (nextAnim != null) {
                    result = nextAnim.tryEnqueue(receiveGiftInfo);
                }
                if (!result) {
                    result = levelTwoView.tryShow(receiveGiftInfo);
                }
            }
            // Otherwise fall back to the waiting queues in order
            if (!result && !giftQueue1000.addGift(receiveGiftInfo) && !giftQueue1001.addGift(receiveGiftInfo)) {
                giftQueue1002.addGift(receiveGiftInfo);
            }
            // This runs even when the gift was merged into a queue that is already showing, so any
            // free column is filled.
            refreshAnims();
        }
    }

    /**
     * Reads the current shield setting so the flag is correct before any shield event arrives. A
     * missing record means shielding is off.
     */
    @Override
    public void setViewStub(ViewStub viewStub) {
        super.setViewStub(viewStub);
        ShieldRecordManager.ShieldRecordParam param = ShieldRecordManager.getShieldRecordParam();
        shieldGiftEffect = param != null && param.isShieldGiftEffect == 1;
    }
}
