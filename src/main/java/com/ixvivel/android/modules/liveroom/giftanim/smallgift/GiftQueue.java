/*
 * Holds pending gifts of one sender and one gift id in FIFO order, up to 1024 entries. The key
 * comes from the first gift, and roomId is filled from giftId, which is what matches compares it
 * with. Storage is created on the first enqueue and released by clear.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public class GiftQueue {

    public int ownerId;
    public int roomId;
    public int category;

    /**
     * A null value stands for an empty queue; size and dequeue both treat it that way.
     */
    private LinkedBlockingQueue<ReceiveGiftInfo> entries;

    public GiftQueue() {
    }

    /**
     * A null gift leaves every key field at 0 and creates no storage.
     */
    public GiftQueue(ReceiveGiftInfo giftInfo) {
        if (giftInfo != null) {
            ownerId = giftInfo.sendUserId;
            roomId = giftInfo.giftId;
            category = giftInfo.category;
            enqueue(giftInfo);
        }
    }

    public int size() {
        return entries == null ? 0 : entries.size();
    }

    public boolean matches(ReceiveGiftInfo giftInfo) {
        return giftInfo != null && giftInfo.sendUserId == ownerId && giftInfo.giftId == roomId;
    }

    public void enqueue(ReceiveGiftInfo giftInfo) {
        if (entries == null) {
            entries = new LinkedBlockingQueue<>(1024);
        }

        // Gifts with a different key are dropped without notice. A gift with nonzero status first
        // removes queued entries of lower status. For example, queued statuses 0 and 2 plus a new
        // 2 leave 2 and 2. Status 0 removes nothing.
        if (giftInfo != null && matches(giftInfo)) {
            int status = giftInfo.status;
            if (status != 0 && entries != null && !entries.isEmpty()) {
                Iterator<ReceiveGiftInfo> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    ReceiveGiftInfo gift = iterator.next();
                    if (gift.status < status) {
                        iterator.remove();
                    }
                }
            }
            // When 1024 entries are already queued, offer drops the gift.
            entries.offer(giftInfo);
        }
    }

    /**
     * Returns true whenever the key matches, even if a full queue then dropped the gift.
     */
    public boolean tryEnqueue(ReceiveGiftInfo giftInfo) {
        if (matches(giftInfo)) {
            enqueue(giftInfo);
            return true;
        }
        return false;
    }

    public ReceiveGiftInfo dequeue() {
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        return entries.poll();
    }

    /**
     * The copy gets its own storage only when this queue is non-empty. Its entries refer to the
     * same ReceiveGiftInfo objects.
     */
    public GiftQueue copy() {
        GiftQueue queue = new GiftQueue();
        queue.ownerId = ownerId;
        queue.roomId = roomId;
        queue.category = category;
        if (size() > 0) {
            queue.entries = new LinkedBlockingQueue<>(1024);
            queue.entries.addAll(entries);
        }
        return queue;
    }

    /**
     * Storage is only released when it holds entries; an empty one stays allocated.
     */
    public void clear() {
        if (entries != null && !entries.isEmpty()) {
            entries.clear();
            entries = null;
        }
    }
}
