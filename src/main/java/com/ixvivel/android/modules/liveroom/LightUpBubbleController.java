/*
 * Shows the floating light-up bubbles of a live room and reports the local user's own light-ups to
 * the room socket. A Timer posts message 1001 every 500 ms, and the handler then draws at most one
 * queued bubble, choosing the fans or the gift counter by weight. In LiveRoomActivity and
 * GameLiveRoomActivity a second Timer posts 1002 every 2 s, which sends the pending count through
 * sendLove. scheduleBubble draws a local bubble and adds to pendingCount. onEvent fills the
 * counters from other users' onLove messages, switches the gating flags and swaps the
 * LightUpSelector list. On an unsupported device the constructor starts no timers and onEvent
 * ignores every event.
 */
package com.ixvivel.android.modules.liveroom;

import android.view.View;

import app.analytics.AppLogger;
import app.util.CommonUtils;
import websocket.RoomSocketManager;
import app.session.UserSession;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.subscribe.FansGroupStore;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.light_up_res.LightUpSelector;
import com.ixvivel.android.common.view.glbubble.GLBubbleView;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.websocket.room_im.entity.LoveEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 点亮气泡控制器.
 */
public class LightUpBubbleController {
    /**
     * Queued bubbles from other users' onLove messages. Entries with fansGroupType 1 or more go to
     * giftBubbleCounter and the rest go to fansBubbleCounter; each 1001 tick uses up at most one
     * of them.
     */
    private BubbleDelegate.BubbleCounter fansBubbleCounter = new BubbleDelegate.BubbleCounter();
    private BubbleDelegate.BubbleCounter giftBubbleCounter = new BubbleDelegate.BubbleCounter();

    /**
     * Both stay null on an unsupported device, and lightUpTimer also stays null in any other
     * activity, which is why stopTimers checks them.
     */
    private Timer bubbleTimer;
    private Timer lightUpTimer;
    private LiveRoomDelegate roomDelegate;

    /**
     * Counts local bubbles drawn since the last report. showBubbleText adds one per drawn bubble,
     * and reportLightUp sends the count capped at 6 and then sets it back to 0.
     */
    private int pendingCount = 0;

    /**
     * Passed to sendLove: true only for the first report, and set true again by event 8217.
     */
    private boolean firstShow = true;

    private GLBubbleView bubbleView;
    /**
     * Gating flags are changed by onEvent and setActive and read by the drawing and reporting
     * paths. liveActive starts false, so nothing is drawn or sent until event 8198 or 8204 arrives
     * or setActive(true) is called.
     */
    private boolean bubbleEnabled = true;
    private boolean liveActive = false;
    private boolean hidden = false;
    private boolean stopped = false;
    private boolean supported = false;
    private BaseActivity activity;
    /**
     * Makes showBubbleView set the spawn rate only on its first call.
     */
    private boolean hasShownBubble = false;
    public LightUpBubbleController(BaseActivity activity, GLBubbleView bubbleView, LiveRoomDelegate roomDelegate) {
        this.bubbleView = bubbleView;
        this.activity = activity;
        this.roomDelegate = roomDelegate;
        // When unsupported, the reason is logged and the constructor returns before starting the
        // timers or loading the default list.
        supported = DevicePerformance.isDeviceSupported(activity);
        if (!supported) {
            AppLogger.logBmLimit(activity, "no_light_up", "1", DevicePerformance.getDetailReason());
            return;
        }

        bubbleTimer = new Timer();
        // ~500ms取样率，这也是点亮滚动速度的基准值
        bubbleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The handler field is initialised before this constructor body runs, so it exists
                // when the first tick fires. Removing first keeps at most one 1001 pending if the
                // handler falls behind.
                handler.removeMessages(1001);
                handler.sendEmptyMessage(1001);
            }
        }, 1000L, 500L);

        boolean isNewLive = (activity instanceof LiveRoomActivity || activity instanceof GameLiveRoomActivity);
        if (isNewLive) {
            // 启动Timer, 定时发送点亮消息，频率为2s
            lightUpTimer = new Timer();
            lightUpTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // to ensure only one message in the message queue
                    handler.removeMessages(1002);
                    handler.sendEmptyMessage(1002);
                }
            }, 1000L, 2000L);
        }

        // 初始化默认数据
        setLightUpList(null, 0);
    }

    /**
     * Clears both counters and resets the view but keeps the LightUpSelector choice. resetBubbles,
     * below, also resets the selector and clears the view instead.
     */
    void hideBubbles() {
        fansBubbleCounter.reset();
        giftBubbleCounter.reset();
        if (bubbleView != null) {
            bubbleView.reset();
        }
    }

    private void resetBubbles() {
        LightUpSelector.getInstance().reset();
        fansBubbleCounter.reset();
        giftBubbleCounter.reset();
        if (bubbleView != null) {
            bubbleView.clear();
        }
    }

    /**
     * 气泡到了点亮时间的处理
     */
    private void reportLightUp() {
        if (pendingCount > 0 &&
                roomDelegate.isActivityActive() &&
                bubbleEnabled &&
                !roomDelegate.isPortraitDisplayed() &&
                liveActive) {
            // Example: 9 bubbles drawn within one 2 s window are sent as 6, and the other 3 are
            // dropped when pendingCount goes back to 0.
            pendingCount = pendingCount > 6 ? 6 : pendingCount;
            UserEntity anchor = roomDelegate.getUserEntity();
            if (anchor != null) {
                // With no anchor nothing is sent, yet firstShow and pendingCount are still cleared
                // below.
                RoomSocketManager.getInstance().sendLove(
                        roomDelegate.getRoomMode(),
                        UserSession.getLoginName(),
                        UserSession.getAvatar(),
                        anchor.loginname,
                        LightUpSelector.getInstance().getSelectedId(),
                        pendingCount,
                        firstShow,
                        false,
                        FansGroupStore.getInstance().getFansGroupType()
                        , null
                );
            }
            firstShow = false;
            pendingCount = 0;
        }
    }

    private void showBubbleView() {
        if (!hasShownBubble && bubbleView != null) {
            hasShownBubble = true;
            // Low-end devices get spawn rate 20 and all others 40.
            if (DevicePerformance.isLowEnd(activity)) {
                bubbleView.setSpawnRate(20);
            } else {
                bubbleView.setSpawnRate(40);
            }
        }
    }

    /**
     * A bubble counts toward the report only when it is actually drawn, which means the flags
     * allow it and the selected URL is not empty.
     */
    private synchronized void showBubbleText() {
        String url = LightUpSelector.getInstance().getSelectedUrl();
        if (bubbleEnabled && !roomDelegate.isPortraitDisplayed() && liveActive && CommonUtils.isNotEmpty(url)) {
            showBubbleView();
            if (bubbleView != null) {
                bubbleView.addEmoticon(url);
            }
            pendingCount += 1;
        }
    }

    public void scheduleBubble() {
        if (UserSession.isLoggedIn() && bubbleEnabled) {
            showBubbleText();

            // Any earlier pending 1003 is dropped, so calls within 180 ms of each other leave a
            // single delayed message.
            handler.removeMessages(1003);
            handler.sendEmptyMessageDelayed(1003, 180);
        }
    }

    /**
     * A cancelled java.util.Timer takes no new tasks and nothing here schedules new ones, so ticks
     * and reports stop for this instance; the view is only paused.
     */
    public void stopTimers() {
        if (bubbleTimer != null) {
            bubbleTimer.cancel();
        }
        if (lightUpTimer != null) {
            lightUpTimer.cancel();
        }
        if (bubbleView != null) {
            bubbleView.pause();
        }
    }

    public void resetLightUp() {
        LightUpSelector.getInstance().reset();
        // 清屏
        if (bubbleView != null) {
            bubbleView.clear();
        }
    }

    public void onEvent(EventWrapper wrapper) {
        // Every event is ignored while the activity is not active or the device is unsupported.
        if (!roomDelegate.isActivityActive() || wrapper == null || !supported) {
            return;
        }

        int eventCode = wrapper.getEventCode();
        if (eventCode == 49153) {
            // Room messages are handled only outside landscape; the data is cast to a JSONObject
            // and only cmd onLove is acted on.
            if (supported && !roomDelegate.isLandscape()) {
                JSONObject jsonObject = (JSONObject) wrapper.getData();
                String cmd = jsonObject.optString("cmd");
                if ("onLove".equals(cmd)) {
                    LoveEntity loveEntity = LoveEntity.fromJson(jsonObject);
                    if (loveEntity != null) {
                        // 非自己
                        if (!UserSession.isLoggedIn() ||
                                loveEntity.userId != UserSession.getUserId()) {
                            // 气泡个数统计
                            if (roomDelegate.isActivityVisible() && bubbleEnabled && liveActive &&
                                    !roomDelegate.isPortraitDisplayed() && !hidden && !stopped) {
                                // loveEntity.count is added as it is, so one message can queue
                                // several bubbles.
                                if (loveEntity.fansGroupType >= 1) {
                                    giftBubbleCounter.add(loveEntity.count);
                                } else {
                                    fansBubbleCounter.add(loveEntity.count);
                                }
                            }
                            // 点亮
                            if (CommonUtils.isNotEmpty(loveEntity.msg)) {
                                // This direct bubble skips the visible and stopped checks that
                                // gate the counters. It needs loveId to resolve to a non-empty URL
                                // in LightUpSelector.
                                int lightupId = loveEntity.loveId;
                                if (bubbleEnabled &&
                                        liveActive && !roomDelegate.isPortraitDisplayed() && !hidden) {
                                    String url = LightUpSelector.getInstance().getUrlById(lightupId);
                                    if (CommonUtils.isNotEmpty(url)) {
                                        // 空中点亮
                                        showBubble(url);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (eventCode == 8217) {
            // The next report is marked first, pending local bubbles are discarded, and nothing is
            // drawn or sent until liveActive is set again.
            firstShow = true;
            liveActive = false;
            pendingCount = 0;
            resetBubbles();
        } else if (eventCode == 8197) {
            // The payload is a Boolean. false also clears what is on screen; true only lets later
            // bubbles through.
            bubbleEnabled = (boolean) wrapper.getData();
            if (!bubbleEnabled) hideBubbles();
        } else if (eventCode == 8198 ||
                eventCode == 8204) {
            liveActive = true;
        } else if (eventCode == 8207) {
            resetBubbles();
        } else if (eventCode == 8211) {
            hidden = (boolean) wrapper.getData();
            if (hidden) hideBubbles();
        } else if (eventCode == 8212) {
            stopped = (boolean) wrapper.getData();
            if (stopped) hideBubbles();
        } else if (eventCode == 8195) {
            // true hides the view (GONE) and clears the counters; false only makes the view
            // visible again.
            boolean changed = (boolean) wrapper.getData();
            if (supported) {
                if (changed) {
                    if (bubbleView != null) {
                        bubbleView.setVisibility(View.GONE);
                    }
                    hideBubbles();
                } else {
                    if (bubbleView != null) {
                        bubbleView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (eventCode == 45316) {
            // Each light-up picture becomes a SelectionItem of type 1. A missing entity or an
            // empty list passes null, the same as the default list, and the group type then falls
            // back to 0.
            LiveEnterStudioEntity enterStudioEntity = (LiveEnterStudioEntity) wrapper.getData();
            List<LightUpSelector.SelectionItem> newList = null;
            if (enterStudioEntity != null) {
                List<FansGroupEntity.LightUpEntity> lightUpPics = enterStudioEntity.getLightUpPics();
                if (lightUpPics != null && lightUpPics.size() > 0) {
                    newList = new ArrayList<>();
                    for (FansGroupEntity.LightUpEntity p : lightUpPics) {
                        newList.add(new LightUpSelector.SelectionItem(1, p.id, p.pic));
                    }
                }
            }
            setLightUpList(newList, enterStudioEntity != null ? enterStudioEntity.getFansGroupType() : 0);
        } else if (eventCode == 16694) {
            // The same conversion from a FansGroupEntity, except that the group passed is always
            // 0.
            FansGroupEntity enterStudioEntity = (FansGroupEntity) wrapper.getData();
            List<LightUpSelector.SelectionItem> newList = null;

            if (enterStudioEntity != null) {
                List<FansGroupEntity.LightUpEntity> lightUpPics = enterStudioEntity.light_up_pics;
                if (lightUpPics != null && lightUpPics.size() > 0) {
                    newList = new ArrayList<>();
                    for (FansGroupEntity.LightUpEntity p : enterStudioEntity.light_up_pics) {
                        newList.add(new LightUpSelector.SelectionItem(1, p.id, p.pic));
                    }
                }
            }
            setLightUpList(newList, 0);
        } else if (eventCode == 45317 || eventCode == 16695) {
            // Both events go back to the default list.
            setLightUpList(null, 0);
        } else if (eventCode == 8289) {
            // Picks a random light-up for the fans group type held in FansGroupStore.
            int fansGroupType = FansGroupStore.getInstance().getFansGroupType();
            LightUpSelector.getInstance().pickRandom(fansGroupType);
        }
    }

    /**
     * Also resumes the view, so a list update resumes a view that stopTimers paused.
     */
    private void setLightUpList(List<LightUpSelector.SelectionItem> items, int groupId) {
        LightUpSelector.getInstance().updateItems(items, groupId);
        showBubbleView();
        if (bubbleView != null) {
            bubbleView.resume();
        }
    }

    private void showBubble(String url) {
        showBubbleView();
        if (bubbleView != null) {
            bubbleView.addText(url);
        }
    }

    // 点亮滚动处理
    private WeakHandler handler = new WeakHandler(msg -> {
        if (msg.what == 1001) {
            // While the activity is not visible no bubble is drawn or consumed, so queued counts
            // keep waiting.
            if (roomDelegate.isActivityVisible()) {
                int bubbleType;// 0: Fans 1:Gift
                // 判断2种气泡的个数情况, 动态调整权重，气泡数多的概率大
                if (fansBubbleCounter.hasCount() && giftBubbleCounter.hasCount()) {
                    // Fans weigh 2 per bubble and gifts 3. With 4 fans and 2 gifts: weights 8 and
                    // 6, rand in 0..13, and 0..7 picks fans, which is 8 of 14 values.
                    int fansWeight = fansBubbleCounter.count * 2;
                    int giftWeight = giftBubbleCounter.count * 3;
                    int sum = fansWeight + giftWeight;
                    int rand = new Random().nextInt(sum);
                    if (rand < fansWeight) {
                        bubbleType = 0;
                    } else {
                        bubbleType = 1;
                    }
                } else {
                    // With at most one counter non-empty, gift is taken only if it has bubbles and
                    // fans otherwise. Fans may also be empty, and then nothing is drawn.
                    if (!giftBubbleCounter.hasCount()) {
                        bubbleType = 0;
                    } else {
                        bubbleType = 1;
                    }
                }
                // 显示气泡
                if (bubbleType == 1 && giftBubbleCounter.hasCount()) {
                    // Gift
                    giftBubbleCounter.consume();

                    // The count is consumed before the URL check, so an empty URL still uses up
                    // one queued bubble.
                    String url = LightUpSelector.getInstance().pickRandomUrl();
                    if (CommonUtils.isNotEmpty(url)) showBubble(url);
                } else if (bubbleType == 0 && fansBubbleCounter.hasCount()) {
                    // Fans
                    fansBubbleCounter.consume();

                    String url = LightUpSelector.getInstance().pickRandomDefaultUrl();
                    if (CommonUtils.isNotEmpty(url)) showBubble(url);
                }
            }
        } else if (msg.what == 1002) {
            // reportLightUp itself checks the flags and the pending count, so a tick with nothing
            // pending sends nothing.
            reportLightUp();
        }
        return true;
    });

    /**
     * Sets liveActive directly; together with events 8198, 8204 and 8217 it decides whether
     * anything is drawn or reported.
     */
    public void setActive(boolean active) {
        this.liveActive = active;
    }
}
