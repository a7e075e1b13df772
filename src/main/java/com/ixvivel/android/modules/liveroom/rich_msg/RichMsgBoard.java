/*
 * Runs a lane of scrolling rich messages. addMessage builds one RichMsgItem per broadcast, starts
 * it and keeps it in items until it finishes. Each item calls back twice: once when a follower may
 * start and once when its scroll ends. Both calls become listener.requestNext, so the owner can
 * feed the next message. The handler and view pool are shared with every item, which lets clearAll
 * drop all pending item callbacks at once.
 */
package com.ixvivel.android.modules.liveroom.rich_msg;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom.board_rich_msg.msgboard.MsgBoardViewPool;
import com.ixvivel.android.websocket.room_im.entity.OnBroadcastEntityV2;

import java.util.ArrayList;

public class RichMsgBoard {
    private Context context;
    private RelativeLayout container;
    private WeakHandler handler;
    private MsgBoardViewPool boardHost;
    ArrayList<RichMsgItem> items = new ArrayList<>();
    Listener listener;
    public RichMsgBoard(Context context, RelativeLayout container, WeakHandler handler, MsgBoardViewPool boardHost) {
        this.context = context;
        this.container = container;
        this.handler = handler;
        this.boardHost = boardHost;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void requestNext();
    }

    /**
     * Removes every pending runnable and message on the shared handler, so no item's delayed
     * requestNext fires after clearing. It then hides and forgets each item.
     */
    public void clearAll() {
        handler.removeCallbacksAndMessages(null);
        for(RichMsgItem item : items) {
            item.hide();
        }
        items.clear();
    }

    /**
     * An item at state 0 has started but is not yet past its spacing threshold, and it keeps the
     * board busy. Items at 1 or 2 do not block a new message, and an empty board is idle.
     */
    public boolean isIdle() {
        for(RichMsgItem item : items) {
            if (item.getState() < 1) {
                return false;
            }
        }
        return true;
    }

    public void addMessage(OnBroadcastEntityV2 msg) {
        if (msg == null) {
            if (listener != null) {
                listener.requestNext();
            }
        }
        RichMsgItem item = new RichMsgItem(context, container, handler, boardHost);
        item.show(msg, new RichMsgItem.Callback() {
            @Override
            public void done(RichMsgItem finished) {
                // Removing the finished item takes it out of later idle checks and clearAll calls.
                if (items != null) {
                    items.remove(finished);
                }
                if (listener != null) {
                    listener.requestNext();
                }
            }

            @Override
            public void requestNext(RichMsgItem requester) {
                if (listener != null) {
                    listener.requestNext();
                }
            }
        });
        items.add(item);
    }
}
