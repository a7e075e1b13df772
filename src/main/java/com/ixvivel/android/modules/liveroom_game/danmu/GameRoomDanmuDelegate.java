/*
 * Queues incoming barrage chat messages from the event bus and feeds them into two lanes built
 * over two bound layouts. The current user's own messages go to a separate queue that is always
 * drained before other messages. Draining happens only when a message arrives while the delegate
 * is visible and not paused, and each arrival gives each ready lane at most one message. Other bus
 * events change visibility, pause state or orientation, and resetDanmu clears both queues and both
 * lanes. Both lanes share one handler and one view pool.
 */
package com.ixvivel.android.modules.liveroom_game.danmu;

import android.view.View;
import android.widget.RelativeLayout;

import app.session.UserSession;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom.danmu.DanmuLane;
import com.ixvivel.android.modules.liveroom.danmu.DanmuViewPool;
import com.ixvivel.android.websocket.room_im.entity.ChatMessageEntity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GameRoomDanmuDelegate extends BasePresenter {

    @BindView(R.id.live_danmu_layout_1)
    RelativeLayout liveDanmuLayout1;

    @BindView(R.id.live_danmu_layout_2)
    RelativeLayout liveDanmuLayout2;

    /**
     * Unbounded queues. highlightQueue holds the current user's messages and is polled before
     * pendingQueue.
     */
    private BlockingQueue<ChatMessageEntity> highlightQueue = new LinkedBlockingQueue<>();
    private BlockingQueue<ChatMessageEntity> pendingQueue = new LinkedBlockingQueue<>();
    /**
     * Passed to both lanes. clearLanes and unbindView remove all of its callbacks and messages.
     */
    private WeakHandler handler = new WeakHandler();
    private DanmuLane topLane;
    private DanmuLane bottomLane;
    /**
     * Together these two flags gate draining, and resetDanmu sets them back to visible and not
     * paused.
     */
    private boolean visible;
    private boolean paused;

    public GameRoomDanmuDelegate(BaseActivity activity) {
        super(activity);
    }

    /** Builds the two lanes over the bound layouts and starts visible and unpaused. */
    @Override
    public void bindView(View root) {
        super.bindView(root);
        DanmuViewPool viewPool = new DanmuViewPool(getActivity());
        topLane = new DanmuLane(getActivity(), liveDanmuLayout1, handler, viewPool, null);
        bottomLane = new DanmuLane(getActivity(), liveDanmuLayout2, handler, viewPool, null);
        resetDanmu();
    }

    @Override
    public void unbindView() {
        // Pending work is cancelled and the queues are emptied before the base class unbinds the
        // views.
        this.handler.removeCallbacksAndMessages(null);
        resetDanmu();
        super.unbindView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }
        switch (event.getEventCode()) {
        case 49153: {
            JSONObject jsonObject = (JSONObject) event.getData();
            onBarrage(jsonObject);
            break;
        }
        case 8197:
            // Hiding does not clear the queues. Messages keep accumulating and are drained only
            // after a later arrival while visible.
            this.visible = (Boolean) event.getData();
            break;
        case 8207:
            resetDanmu();
            break;
        case 8195: {
            resetDanmu();
            // Both layouts are gone in landscape.
            boolean isLandscape = isLandscape();
            if(this.liveDanmuLayout1!=null){
                this.liveDanmuLayout1.setVisibility(isLandscape?View.GONE:View.VISIBLE);
            }
            if(this.liveDanmuLayout2!=null){
                this.liveDanmuLayout2.setVisibility(isLandscape?View.GONE:View.VISIBLE);
            }
        }
        break;
        case 8211:
            // Pausing clears the lanes but keeps the queues. Unpausing drains nothing until the
            // next message arrives.
            this.paused = (Boolean) event.getData();
            if(this.paused){
                clearLanes();
            }
            break;
        default:
            break;
        }
    }

    /**
     * In landscape, messages are dropped rather than queued. cmd is compared ignoring case. A
     * message counts as the user's own when its userId equals the session id. Because each arrival
     * adds one message and draws at most one per lane, a backlog shrinks only when lanes are ready
     * at arrival time.
     */
    private synchronized void onBarrage(JSONObject json) {
        if (isLandscape()) {
            return;
        }
        String cmd = json.optString("cmd");
        if ("onBarrage".equalsIgnoreCase(cmd)) {
            ChatMessageEntity message = ChatMessageEntity.fromJson(json);
            if (message != null) {
                final boolean isMine = message.userId == UserSession.getUserId();
                if (isMine) {
                    highlightQueue.offer(message);
                } else {
                    pendingQueue.offer(message);
                }
                if (this.visible&&!this.paused) {
                    drainLane(topLane);
                    drainLane(bottomLane);
                }
            }
        }
    }

    /**
     * Restores the visible and unpaused state and discards every queued and displayed message.
     */
    public void resetDanmu() {
        this.visible = true;
        this.paused = false;
        pendingQueue.clear();
        highlightQueue.clear();
        clearLanes();
    }

    /**
     * A lane that is null or not ready takes nothing, and the message stays queued.
     */
    private void drainLane(DanmuLane lane) {
        if (lane != null && lane.isReady()) {
            ChatMessageEntity message = highlightQueue.poll();
            if (message == null) {
                message = pendingQueue.poll();
            }
            if (message != null) {
                lane.addItem(message);
            }
        }
    }

    /**
     * Removes all of the shared handler's callbacks and messages before clearing each lane that
     * exists.
     */
    private void clearLanes(){
        handler.removeCallbacksAndMessages(null);
        if(topLane!=null){
            topLane.clearItems();
        }
        if(bottomLane!=null){
            bottomLane.clearItems();
        }
    }

}
