/*
 * Abstract base for one small-gift animation slot. playGift records the incoming gift as current,
 * keeps the previous gift's receive time in queueTime, and passes control to onReplayGift while a
 * play is running or to onPlayGift otherwise. The state flags are protected so subclasses and
 * their listeners can maintain them.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.view.View;

import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;

public abstract class SmallGiftAnimBase {
    protected BaseActivity activity;
    protected ReceiveGiftInfo currentGift;
    protected Callback2 listener;
    protected boolean isPlaying = false;
    protected boolean isEnding = false;
    protected boolean isQueued = false;
    // receive time of the gift shown before the current one
    protected long queueTime;

    public interface Callback2 {
        void onGiftFinished();

        boolean tryPlayNext();
    }

    public abstract void cancelAnimation();

    public abstract void pauseAnimation();

    public abstract void releaseResources();

    public abstract void startAnimation();

    public SmallGiftAnimBase(BaseActivity activity, View animLayout, Callback2 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    protected abstract void onPlayGift();

    protected abstract void onReplayGift();

    /**
     * Null gifts are ignored. Example: the current gift was received at 5000 and a new gift
     * arrives while isPlaying is true, so queueTime becomes 5000 and onReplayGift runs.
     */
    public void playGift(ReceiveGiftInfo gift) {
        if (gift != null) {
            ReceiveGiftInfo previousGift = this.currentGift;
            if (previousGift != null) {
                this.queueTime = previousGift.receiveTime;
            }
            this.currentGift = gift;
            if (this.isPlaying) {
                onReplayGift();
            } else {
                onPlayGift();
            }
        }
    }
}
