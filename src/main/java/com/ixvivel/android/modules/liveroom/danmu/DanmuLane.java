/*
 * Holds the danmu items of one layout and tells the delegate when it can take another message.
 * isReady is true only when every item has passed its entry timeout, so items enter one after
 * another with a gap. Each item's timeout and end callbacks are relayed as onLaneIdle, and the end
 * callback also drops the item from the list.
 */
package com.ixvivel.android.modules.liveroom.danmu;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.websocket.room_im.entity.ChatMessageEntity;

import java.util.ArrayList;

public class DanmuLane {

    ArrayList<DanmuItemView> items = new ArrayList<DanmuItemView>();
    private WeakHandler handler;
    private RelativeLayout container;
    private Context context;

    private DanmuViewPool viewPool;
    LaneListener listener;

    public DanmuLane(Context context, RelativeLayout liveDanmuLayout, WeakHandler handler, DanmuViewPool viewPool, LaneListener listener) {
        this.context = context;
        this.container = liveDanmuLayout;
        this.handler = handler;
        this.viewPool = viewPool;
        this.listener = listener;
    }

    /**
     * An empty lane is ready; a single item still in state -1 or 0 blocks it.
     */
    public boolean isReady() {
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            DanmuItemView danmuItemView = items.get(i);
            if (danmuItemView.getState() < 1) {
                return false;
            }
        }
        return true;
    }

    public void clearItems() {
        for (DanmuItemView item : items) {
            item.cancel();
        }
        // Emptying the list means no cancelled item counts against isReady.
        items.clear();
    }

    public void addItem(ChatMessageEntity chatMessageEntity) {
        if (chatMessageEntity == null && listener != null) {
            listener.onLaneIdle();
        }
        DanmuItemView danmuItemView = new DanmuItemView(context, container, handler, viewPool);
        danmuItemView.show(chatMessageEntity, new DanmuItemView.DanmuItemListener() {
            @Override
            public void onItemTimeout() {
                if (listener != null) {
                    listener.onLaneIdle();
                }
            }

            @Override
            public void onItemAnimationEnd(DanmuItemView item) {
                items.remove(item);
                if (listener != null) {
                    listener.onLaneIdle();
                }
            }
        });
        // The item is added after show has started its animator, so isReady sees its state 0
        // straight away.
        items.add(danmuItemView);
    }

    public interface LaneListener {
        void onLaneIdle();
    }

}
