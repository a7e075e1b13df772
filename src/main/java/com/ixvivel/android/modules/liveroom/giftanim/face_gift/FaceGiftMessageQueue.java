/*
 * Holds face-gift messages waiting to be displayed, in FIFO order. The bounded queue is created on
 * the first offer and dropped again by clear. A message whose id equals one already queued is not
 * added.
 */
package com.ixvivel.android.modules.liveroom.giftanim.face_gift;

import com.pribevel.common.entity.BaseEntity;

import java.util.concurrent.LinkedBlockingQueue;

public class FaceGiftMessageQueue
{
    private LinkedBlockingQueue<GiftMessage> queue = null;

    /**
     * Returns true for any non-null message, whether it was added, skipped as a duplicate, or
     * refused because 1024 are already queued. Only null gives false.
     */
    public boolean offer(GiftMessage message)
    {
        if (message != null)
        {
            if (queue == null)
            {
                queue = new LinkedBlockingQueue<>(1024);
            }
            boolean same = false;
            // This is a linear scan over the queued items, using equals, which compares id alone.
            for (GiftMessage next : queue)
            {
                if (next != null && next.equals(message))
                {
                    same = true;
                    break;
                }
            }
            if (!same)
            {
                queue.offer(message);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null when the queue was never created or is empty.
     */
    public GiftMessage poll()
    {
        if (queue != null && !queue.isEmpty())
        {
            return queue.poll();
        }
        return null;
    }

    public void clear()
    {
        // clear does nothing when the queue is empty. Otherwise it drops the queue, and the next
        // offer recreates it.
        if (queue != null && !queue.isEmpty())
        {
            queue.clear();
            queue = null;
        }
    }

    public static class GiftMessage implements BaseEntity
    {
        public long   id;
        public String picUrl;

        public GiftMessage(long id, String picUrl)
        {
            this.id = id;
            this.picUrl = picUrl;
        }

        /**
         * Two messages are equal when their ids match; picUrl is ignored.
         */
        @Override
        public boolean equals(Object o)
        {
            if (!(o instanceof GiftMessage))
            {
                return false;
            }
            return ((GiftMessage) o).id == id;
        }
    }

}
