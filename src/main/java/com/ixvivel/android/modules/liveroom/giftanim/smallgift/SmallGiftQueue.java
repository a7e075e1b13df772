/*
 * Coordinates two gift display slots, a top panel and a bottom view, around one shared GiftQueue.
 * Gifts come in through tryShow, and showNext hands the head of the queue to the slot that matches
 * the queue's category. Each slot reports back through GiftQueueListener: when a gift ends, the
 * next one is shown, or, once the queue is empty, the queue is dropped and FinishListener.finish
 * is called. setViews and setQueue must both be called before tryShow can accept anything.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.view.View;

import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;

public class SmallGiftQueue {

    private BaseActivity activity;
    private boolean paused = false;
    private SmallGiftAnimBase topView;
    private SmallGiftAnimBase bottomView;
    private FinishListener listener;
    private GiftQueue queue;

    public SmallGiftQueue(BaseActivity ctx, FinishListener l) {
        activity = ctx;
        listener = l;
    }

    /**
     * Category 1 feeds the top slot and category 2 the bottom slot; any other category plays
     * nothing. A slot takes a gift when it is idle, or when isQueued shows it is only waiting out
     * its display time, so a waiting gift can be replaced.
     */
    final void showNext() {
        if (queue != null && queue.category == 1
                && (topView != null && (!topView.isPlaying || topView.isQueued))) {
            ReceiveGiftInfo gift = queue.dequeue();
            if (gift == null) {
                return;
            }
            topView.playGift(gift);
        } else if (queue != null && queue.category == 2
                && (bottomView != null && (!bottomView.isPlaying || bottomView.isQueued))) {
            ReceiveGiftInfo gift = queue.dequeue();
            if (gift == null) {
                return;
            }
            bottomView.playGift(gift);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void onStart() {
        if (topView != null) {
            topView.startAnimation();
        }
        if (bottomView != null) {
            bottomView.startAnimation();
        }
    }

    public void onPause() {
        paused = true;
        if (topView != null) {
            topView.cancelAnimation();
        }
        if (bottomView != null) {
            bottomView.cancelAnimation();
        }
    }

    public void onDestroy() {
        if (topView != null) {
            topView.releaseResources();
        }
        if (bottomView != null) {
            bottomView.releaseResources();
        }
        queue = null;
    }

    public void onResume() {
        paused = false;
        if (topView != null) {
            topView.pauseAnimation();
        }
        if (bottomView != null) {
            bottomView.pauseAnimation();
        }
    }

    /**
     * Hands the pending gifts over as a copy and empties this queue; returns null when there is no
     * queue or it is empty.
     */
    public GiftQueue pollNext() {
        if (queue == null || queue.size() <= 0) {
            return null;
        }
        GiftQueue outQueue = queue.copy();
        queue.clear();
        return outQueue;
    }

    public boolean canShow() {
        return !paused
                && topView != null
                && !topView.isPlaying
                && bottomView != null
                && !bottomView.isPlaying;
    }

    public void setViews(View topRoot, View bottomRoot) {
        SmallGiftAnimBase.Callback2 listener = new GiftQueueListener(this);
        topView = new SmallGiftPanel(activity, topRoot, listener);
        bottomView = new SmallGiftView(activity, bottomRoot, listener);
    }

    /**
     * Refuses while paused, before setQueue, or while either slot is running its hide animation.
     * Otherwise the result is whatever tryEnqueue decides, and an accepted gift is shown at once
     * if its slot is free.
     */
    public boolean tryShow(ReceiveGiftInfo info) {
        boolean show = !paused
                && queue != null
                && topView != null
                && !topView.isEnding
                && bottomView != null
                && !bottomView.isEnding
                && queue.tryEnqueue(info);
        if (show) {
            showNext();
        }
        return show;
    }

    public GiftQueue getQueue() {
        return queue;
    }

    public void setQueue(GiftQueue queue) {
        // A null queue is ignored, so the queue is cleared only by onDestroy or by the finish path
        // in GiftQueueListener.
        if (queue == null) {
            return;
        }
        this.queue = queue;
        showNext();
    }

    public interface FinishListener {
        void finish();
    }

    static class GiftQueueListener implements SmallGiftAnimBase.Callback2 {

        final SmallGiftQueue outer;

        GiftQueueListener(SmallGiftQueue outer) {
            this.outer = outer;
        }

        public void onGiftFinished() {
            if (outer.queue != null && outer.queue.size() > 0) {
                outer.showNext();
            } else {
                outer.queue = null;
                if (outer.listener != null) {
                    outer.listener.finish();
                }
            }
        }

        /**
         * Returns true whenever gifts remain, even if showNext finds no free slot for them.
         */
        public boolean tryPlayNext() {
            if (outer.queue != null && outer.queue.size() > 0) {
                outer.showNext();
                return true;
            }
            return false;
        }
    }
}
