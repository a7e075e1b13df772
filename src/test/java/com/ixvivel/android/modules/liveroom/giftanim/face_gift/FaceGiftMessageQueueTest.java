/*
 * Checks that FaceGiftMessageQueue keys waiting messages by id. Id 1 offered twice keeps only its
 * first picture, id 2 follows it, and poll returns null once nothing is left.
 */
package com.ixvivel.android.modules.liveroom.giftanim.face_gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Face gifts play once each: a second message with a queued id is dropped. */
public class FaceGiftMessageQueueTest {

    @Test
    public void aQueuedIdIsNotQueuedTwice() {
        FaceGiftMessageQueue queue = new FaceGiftMessageQueue();
        queue.offer(new FaceGiftMessageQueue.GiftMessage(1, "a.png"));
        // Id 1 is still queued with a.png when b.png arrives, so the first poll must still give
        // a.png.
        queue.offer(new FaceGiftMessageQueue.GiftMessage(1, "b.png"));
        queue.offer(new FaceGiftMessageQueue.GiftMessage(2, "c.png"));

        assertEquals("a.png", queue.poll().picUrl);
        assertEquals("c.png", queue.poll().picUrl);
        assertNull(queue.poll());
    }
}
