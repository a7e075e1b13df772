/*
 * Buffers incoming room broadcasts and feeds them one at a time to a RichMsgBoard. Broadcasts are
 * parsed, filtered by accept and queued. Those from the logged-in user go to the priority queue
 * and all others to the normal queue. Every enqueue and every board requestNext calls processNext,
 * which shows the next message only while the board is idle. Subclasses supply the board, the
 * filter and the display hook.
 */
package com.ixvivel.android.modules.liveroom.rich_msg;

import android.view.View;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.websocket.room_im.entity.OnBroadcastEntityV2;

import app.session.UserSession;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public abstract class RoomMessageQueue extends BasePresenter {

    /**
     * Created without a capacity bound, so offer succeeds and poll returns null when the queue is
     * empty.
     */
    private BlockingQueue<OnBroadcastEntityV2> normalQueue = new LinkedBlockingQueue<>();
    private BlockingQueue<OnBroadcastEntityV2> priorityQueue = new LinkedBlockingQueue<>();
    private RichMsgBoard board;

    private RichMsgBoard.Listener listener = new RichMsgBoard.Listener() {
        @Override
        public void requestNext() {
            processNext();
        }
    };

    public RoomMessageQueue(BaseActivity context) {
        super(context);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // The board is created here rather than in the constructor, so processNext does nothing
        // until a view is bound.
        board = createBoard();
        board.setListener(listener);
    }

    @Override
    public void unbindView() {
        // Clearing before the superclass unbind also hides any items still scrolling on the board.
        clearQueues();
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }
        switch (eventWrapper.getEventCode()) {
            // For event code 8195, portrait resumes feeding the board, while landscape drops
            // everything queued or on screen.
            case 8195:
                if (!isLandscape()) {
                    processNext();
                } else {
                    clearQueues();
                }
                break;
            case 49153:
                // Event 49153 carries a JSONObject payload that handleBroadcast filters further.
                JSONObject jsonObject = (JSONObject) eventWrapper.getData();
                handleBroadcast(jsonObject);
                break;
        }
    }

    protected void processNext() {
        isReady();

        // A busy board returns here and the message stays queued. It is picked up when an item's
        // requestNext or done calls back.
        if (board == null || !board.isIdle()) {
            return;
        }

        // Messages from the current user are shown before all others
        OnBroadcastEntityV2 message = null;
        // Polling priorityQueue first means messages from the current user are shown before any
        // normal ones.
        message = priorityQueue.poll();
        if(message == null){
            message = normalQueue.poll();
        }
        if(message != null) {
            display(message);
            board.addMessage(message);
        }

    }

    public void clearQueues() {
        normalQueue.clear();
        priorityQueue.clear();
        if (board != null) {
            board.clearAll();
        }
    }

    public abstract RichMsgBoard createBoard();

    protected abstract boolean isReady();
    protected abstract boolean display(OnBroadcastEntityV2 message);
    protected abstract boolean accept(OnBroadcastEntityV2 message);

    private synchronized void handleBroadcast(JSONObject jsonObject) {
        // Only payloads whose cmd equals onBroadcastV2, ignoring case, go further. In landscape
        // they are dropped without being queued.
        if (!"onBroadcastV2".equalsIgnoreCase(jsonObject.optString("cmd"))) {
            return;
        }
        if (!isLandscape()) {
            OnBroadcastEntityV2 entity = OnBroadcastEntityV2.fromJson(jsonObject);
            if (entity != null) {
                enqueue(entity);
            }
        }
    }

    protected void enqueue(OnBroadcastEntityV2 message) {
        if (accept(message)) {
            // Messages whose userId matches the session user go to priorityQueue.
            if(message.userId == UserSession.getUserId()) {
                priorityQueue.offer(message);
            }else{
                normalQueue.offer(message);
            }
            processNext();
        }
    }

}
