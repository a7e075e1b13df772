/*
 * Keeps gifts waiting in FIFO order. It is backed by a LinkedBlockingQueue of capacity 1024, which
 * is created on first enqueue and discarded on clear.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import com.ixvivel.facealignment.entity.Gift;

import java.util.concurrent.LinkedBlockingQueue;

public class GiftQueue {
    private LinkedBlockingQueue<Gift> gifts;

    public GiftQueue() {
        this.gifts = null;
    }

    /**
     * Returns false only for a null gift. A gift equal to one already waiting, or one refused by
     * offer, still returns true without being added.
     */
    public boolean enqueue(Gift gift) {
        if (gift != null) {
            if (this.gifts == null) {
                this.gifts = new LinkedBlockingQueue<>(1024);
            }
            boolean repeat = false;
            // Duplicate detection scans the whole queue with equals, so its cost grows with the
            // number of waiting gifts.
            for (Gift gift1 : this.gifts) {
                if (gift1 != null && gift1.equals(gift)) {
                    repeat = true;
                    break;
                }
            }
            if (!repeat) {
                this.gifts.offer(gift);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null both when the backing queue was never created and when it is empty.
     */
    public Gift dequeue() {
        LinkedBlockingQueue<Gift> linkedBlockingQueue = this.gifts;
        if (linkedBlockingQueue == null || linkedBlockingQueue.isEmpty()) {
            return null;
        }
        return this.gifts.poll();
    }

    public int size() {
        LinkedBlockingQueue<Gift> linkedBlockingQueue = this.gifts;
        if (linkedBlockingQueue != null) {
            return linkedBlockingQueue.size();
        }
        return 0;
    }

    /**
     * An empty queue is left in place; a non-empty one is cleared and dropped, to be recreated on
     * the next enqueue.
     */
    public void clear() {
        LinkedBlockingQueue<Gift> linkedBlockingQueue = this.gifts;
        if (linkedBlockingQueue != null && !linkedBlockingQueue.isEmpty()) {
            this.gifts.clear();
            this.gifts = null;
        }
    }
}
