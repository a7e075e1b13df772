/*
 * One row in an entrance panel, combining an identity string with whatever runtime state that
 * entrance shows: an activity, a treasure box, a month task, a count or a time window. getItemType
 * turns the identity into the view type that a multi-type list adapter uses to pick a layout.
 */
package com.ixvivel.android.modules.liveroom_game.entrance.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthTaskUiEvent;
import com.ixvivel.android.modules.liveroom_game.treasure_box.TreasureBoxEntity;
import com.ixvivel.android.websocket.room_im.entity.ChatActivityEntity;

public class EntranceItem implements MultiItemEntity {
    public String identity;
    public int entranceType;
    public String title;
    public boolean visible;
    /**
     * Starts at 0 for entrances that never set a count.
     */
    public int count = 0;
    public long startTime, endTime;
    public ChatActivityEntity roomImActivity;
    public TreasureBoxEntity treasureBox;
    public MonthTaskUiEvent monthTaskEvent;

    @Override
    public int getItemType() {
        // The numbers for lucky-draw, vote and quiz match the interaction item types
        // EntranceViewModel switches on; rank is 6 and goldbox is 5.
        if (TextUtils.equals("lucky-draw", identity)) {
            return 1;
        } else if (TextUtils.equals("vote", identity)) {
            return 2;
        } else if (TextUtils.equals("quiz", identity)) {
            return 3;
        } else if (TextUtils.equals("streamer-task", identity)) {
            return 4;
        } else if (TextUtils.equals("rank", identity)) {
            return 6;
        } else if (TextUtils.equals("goldbox", identity)) {
            return 5;
        } else if (TextUtils.equals("room-enter-config", identity)) {
            return 7;
        } else if (TextUtils.equals("sign-in-new", identity)) {
            return 8;
        }
        // A null or unknown identity falls back to 1, so it is drawn with the lucky-draw layout.
        return 1;
    }
}
