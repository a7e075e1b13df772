/*
 * Reuses inflated danmu views in four queues, one per layout kind. Each obtain method polls its
 * queue and inflates a fresh view with no parent when the queue is empty. Each recycle method
 * keeps a non-null view only while its queue holds fewer than 6 views, and drops the rest.
 */
package com.ixvivel.android.modules.liveroom.danmu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pribevel.android.R;

import java.util.concurrent.ConcurrentLinkedQueue;

public class DanmuViewPool {

    /**
     * Views come back here detached, since callers remove them from their container before
     * recycling.
     */
    private ConcurrentLinkedQueue<View> itemPool = new ConcurrentLinkedQueue<View>();
    private ConcurrentLinkedQueue<View> spareItemPool = new ConcurrentLinkedQueue<View>();
    private ConcurrentLinkedQueue<View> chatItemPool = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<View> landscapeItemPool = new ConcurrentLinkedQueue<>();
    private LayoutInflater inflater;

    public DanmuViewPool(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public View obtainItem() {
        View item = itemPool.poll();
        // With a null parent the view has no layout params; DanmuItemView supplies them in
        // addView.
        return item == null ? inflater.inflate(R.layout.nn_liveroom_danmu_item, null) : item;
    }

    public View obtainChatItem() {
        View item = chatItemPool.poll();
        return item == null ? inflater.inflate(R.layout.nn_liveroom_danmu_landscape_chat_item, null) : item;
    }

    public View obtainLandscapeItem() {
        View item = landscapeItemPool.poll();
        return item == null ? inflater.inflate(R.layout.nn_liveroom_danmu_landscape_item, null) : item;
    }

    public void recycleSpare(View view) {
        if (view != null && spareItemPool.size() < 6) {
            spareItemPool.add(view);
        }
    }

    public void recycleItem(View view) {
        if (view != null && itemPool.size() < 6) {
            itemPool.add(view);
        }
    }

    public void recycleChatItem(View view) {
        if (view != null && chatItemPool.size() < 6) {
            chatItemPool.add(view);
        }
    }

    public void recycleLandscapeItem(View view) {
        if (view != null && landscapeItemPool.size() < 6) {
            landscapeItemPool.add(view);
        }
    }

}
