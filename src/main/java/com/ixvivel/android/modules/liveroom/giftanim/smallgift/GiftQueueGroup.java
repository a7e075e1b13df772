/*
 * Sorts incoming gifts into one GiftQueue per sender and gift id, but only gifts that fit the
 * group's mode. A consumer takes whole queues in arrival order through pollQueue.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import app.session.UserSession;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;

import java.util.concurrent.LinkedBlockingQueue;

public class GiftQueueGroup {

    private int mode;
    private LinkedBlockingQueue<GiftQueue> queues = null;

    public GiftQueueGroup(int mode) {
        this.mode = mode;
    }

    public boolean addGift(ReceiveGiftInfo giftInfo) {
        if (giftInfo == null) {
            return false;
        }

        if (queues == null) {
            queues = new LinkedBlockingQueue<>(1024);
        }

        // Mode 1000 accepts gifts sent by the UserSession user, 1001 category 1 and 1002 category
        // 2. Any other mode rejects every gift.
        if ((mode == 1000 && giftInfo.sendUserId == UserSession.getUserId()) ||
                (mode == 1001 && giftInfo.category == 1) ||
                (mode == 1002 && giftInfo.category == 2)) {
            boolean added = false;
            // The first queue with the same key takes the gift. Once pollQueue has removed that
            // queue, a later gift with the same key starts a new one.
            for (GiftQueue queue : queues) {
                if (queue != null && queue.matches(giftInfo)) {
                    queue.enqueue(giftInfo);
                    added = true;
                    break;
                }
            }
            if (!added) { // first in
                queues.offer(new GiftQueue(giftInfo));
            }
            // Returns true even if a queue already holding 1024 entries dropped the gift.
            return true;
        }

        return false;
    }

    public GiftQueue pollQueue() {
        if (queues == null || queues.isEmpty()) {
            return null;
        }
        return queues.poll();
    }

    public void clearAll() {
        if (queues != null && !queues.isEmpty()) {
            for (GiftQueue queue : queues) {
                queue.clear();
            }
            queues.clear();
            queues = null;
        }
    }
}
