/*
 * Feeds incoming room barrage messages into up to two lanes of scrolling danmu. Event-bus events
 * on the main thread carry the messages and the enable, pause, reset and layout switches. Messages
 * are queued, with the user's own in a separate queue that is served first, and dispatchNext hands
 * one to a lane only when that lane reports ready. Lanes call back through laneListener whenever
 * an item times out or finishes, which pulls the next queued message. All lanes share one handler,
 * so clearing it drops every pending item timeout at once.
 */
package com.ixvivel.android.modules.liveroom.danmu;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.websocket.room_im.entity.ChatMessageEntity;

import app.session.UserSession;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DanmuDelegate_V2 extends BasePresenter {
    @BindView(R.id.live_danmu_layout_1)
    RelativeLayout liveDanmuLayout1;
    @BindView(R.id.live_danmu_layout_2)
    RelativeLayout liveDanmuLayout2;

    /**
     * Shared with every lane and item for their timeout callbacks;
     * removeCallbacksAndMessages(null) on it drops all of them together.
     */
    private WeakHandler handler = new WeakHandler();
    private DanmuViewPool viewPool;
    DanmuLane topLane;
    DanmuLane bottomLane;

    boolean danmuEnabled = true;
    boolean paused = false;

    private BlockingQueue<ChatMessageEntity> pendingQueue = new LinkedBlockingQueue<>();
    private BlockingQueue<ChatMessageEntity> selfQueue = new LinkedBlockingQueue<>();

    public DanmuDelegate_V2(BaseActivity activity) {
        super(activity);
    }

    /**
     * Pending timeouts are removed so none of them later calls onLaneIdle and dispatches into
     * lanes whose items are being cancelled.
     */
    private void clearLanes() {
        handler.removeCallbacksAndMessages(null);
        if (topLane != null) {
            topLane.clearItems();
        }
        if (bottomLane != null) {
            bottomLane.clearItems();
        }
    }

    /**
     * 初始化/恢复资源
     */
    @Override
    public void bindView(View root) {
        super.bindView(root);
        viewPool = new DanmuViewPool(getActivity());
        topLane = new DanmuLane(getActivity(), liveDanmuLayout1, handler, viewPool, laneListener);
        // bottomLane stays null on low-end devices; dispatchNext and clearLanes skip a null lane,
        // so only one lane is used there.
        if (!DevicePerformance.isLowEnd(getActivity())) {
            bottomLane = new DanmuLane(getActivity(), liveDanmuLayout2, handler, viewPool, laneListener);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void unbindView() {
        handler.removeCallbacksAndMessages(null);
        resetDanmu();
        super.unbindView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }
        switch (eventWrapper.getEventCode()) {
            case 49153: {
                // Event 49153 carries the raw JSON of an IM command, which onBarrageCommand
                // filters by its cmd field.
                JSONObject dataObject = (JSONObject) eventWrapper.getData();
                onBarrageCommand(dataObject);
                break;
            }
            case 8197: {
                // Messages keep queuing while disabled; after re-enabling, nothing is dispatched
                // until a later message or lane callback arrives.
                danmuEnabled = (boolean) eventWrapper.getData();
                break;
            }
            case 8211: {
                paused = (boolean) eventWrapper.getData();
                if (paused) {
                    // Pausing cancels the items on screen but keeps both queues, unlike
                    // resetDanmu.
                    clearLanes();
                }
                break;
            }
            case 8195: {
                resetDanmu();
                if (liveDanmuLayout1 != null) {
                    // Both layouts are hidden in landscape, where onBarrageCommand also drops
                    // incoming messages.
                    liveDanmuLayout1.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                }
                if (liveDanmuLayout2 != null) {
                    liveDanmuLayout2.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                }
                break;
            }
            case 8207: {
                resetDanmu();
                break;
            }
        }
    }

    public void resetDanmu(){
        danmuEnabled = true;
        paused = false;
        // Clearing the queues discards every message not yet shown.
        pendingQueue.clear();
        selfQueue.clear();
        clearLanes();
    }

    /**
     * 处理 IM 弹幕消息
     */
    private synchronized void onBarrageCommand(JSONObject dataObject) {
        if (isLandscape()) {
            return;
        }
        final String cmd = dataObject.optString("cmd");
        if ("onBarrage".equalsIgnoreCase(cmd)) {
            ChatMessageEntity message = ChatMessageEntity.fromJson(dataObject);
            if (message != null) {
                // The sender's own messages go to selfQueue, which dispatchNext polls first, so
                // they move ahead of everyone else's.
                if (message.userId == UserSession.getUserId()) {
                    selfQueue.offer(message);
                } else {
                    pendingQueue.offer(message);
                }
                if (!danmuEnabled || paused) {
                    return;
                }
                // Each lane gets at most one message per call; a lane that is not ready leaves the
                // message queued.
                dispatchNext(topLane);
                dispatchNext(bottomLane);
            }
        }
    }

    private DanmuLane.LaneListener laneListener = new DanmuLane.LaneListener() {
        @Override
        public void onLaneIdle() {
            if (!danmuEnabled || paused) {
                return;
            }
            dispatchNext(topLane);
            dispatchNext(bottomLane);
        }
    };

    /**
     * Example: with selfQueue holding A and pendingQueue holding B and C, two ready lanes receive
     * A and then B, and C waits for the next idle callback.
     */
    private void dispatchNext(DanmuLane danmuLane) {
        if (danmuLane == null) {
            return;
        }
        if (danmuLane.isReady()) {
            ChatMessageEntity entity = selfQueue.poll();
            if (entity == null) {
                entity = pendingQueue.poll();
            }
            if (entity != null) {
                danmuLane.addItem(entity);
            }
        }
    }

}
