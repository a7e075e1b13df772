/*
 * Drives one GiftQueue, seeded with a sender-7, gift-3 entry, through enqueue, tryEnqueue and
 * dequeue. The size drops whenever a higher status arrives. Entries from another sender or with
 * another gift id are refused.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;

import org.junit.Test;

/** A sender's combo queue: a higher status drops the lower ones queued before it. */
public class GiftQueueTest {

    /**
     * Builds a ReceiveGiftInfo with only the three fields these checks vary; every other field
     * keeps its default.
     */
    private static ReceiveGiftInfo gift(int sender, int giftId, int status) {
        ReceiveGiftInfo info = new ReceiveGiftInfo();
        info.sendUserId = sender;
        info.giftId = giftId;
        info.status = status;
        return info;
    }

    @Test
    public void higherStatusPrunesLowerAndOtherSendersAreRefused() {
        GiftQueue queue = new GiftQueue(gift(7, 3, 0));
        queue.enqueue(gift(7, 3, 1));
        queue.enqueue(gift(7, 3, 0));
        // Trace: the seed (status 0) is pruned by status 1, then a new status 0 queues behind it,
        // leaving [1, 0].
        assertEquals(2, queue.size());

        // Status 2 outranks both queued entries, so after this enqueue it is the only one left.
        ReceiveGiftInfo top = gift(7, 3, 2);
        queue.enqueue(top);
        // tryEnqueue answers false for sender 8 and for gift 4, and neither refusal adds to the
        // size checked below.
        assertFalse(queue.tryEnqueue(gift(8, 3, 5)));
        assertFalse(queue.tryEnqueue(gift(7, 4, 5)));

        assertEquals(1, queue.size());
        assertSame(top, queue.dequeue());
        assertNull(queue.dequeue());
    }
}
