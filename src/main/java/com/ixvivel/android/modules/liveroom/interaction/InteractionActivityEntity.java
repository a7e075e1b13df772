/*
 * Holds one interaction activity. Its type (1 lucky draw, 2 vote, 3 guess) serves both as the
 * adapter view type and as the identity findPosition matches on. The open and finished flags,
 * together with endTime and severNowTime, decide whether a countdown runs. The constructor sets
 * only the type and the open flag: the timestamps are public fields that default to 0, and
 * finished defaults to false.
 */
package com.ixvivel.android.modules.liveroom.interaction;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class InteractionActivityEntity implements MultiItemEntity, Serializable {
    public static final int TYPE_KEY_GUESS = 3;
    public static final int TYPE_KEY_LUCKY_DRAW = 1;
    public static final int TYPE_KEY_VOTE = 2;
    /**
     * Milliseconds on the same scale as GuestInfoManager.getCloudTime(), since the difference is
     * passed to CountDownTimer as a duration.
     */
    public long endTime;
    private int interactionType = 0;
    private boolean isFinished;
    private boolean isOpen;
    public long severNowTime;

    public InteractionActivityEntity(int interactionType, boolean isOpen) {
        this.interactionType = interactionType;
        this.isOpen = isOpen;
    }

    @Override
    public int getItemType() {
        return this.interactionType;
    }

    public int getInteractionType() {
        return this.interactionType;
    }

    public boolean isFinished() {
        return this.isFinished;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    public void setFinished(boolean finished) {
        this.isFinished = finished;
    }

    public void setOpen(boolean open) {
        this.isOpen = open;
    }
}
