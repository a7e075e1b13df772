/*
 * One row of the guess history list. type picks the layout, and by that type the adapter reads
 * date, historyEntity or joinEntity and ignores the others.
 */
package com.ixvivel.android.modules.livepusher.guess.history;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.modules.liveroom_game.guess.history.GuessHistoryJoinResult;

public class GuessHistoryItem implements MultiItemEntity, BaseEntity {
    public static final int TYPE_DATE = 0;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_JOIN_CONTENT = 2;

    /**
     * Rows default to the date kind until a caller sets another type.
     */
    public int type = TYPE_DATE;
    public String date = "";
    public GuessHistoryResult.GuessHistoryEntity historyEntity;
    public GuessHistoryJoinResult.GuessJoinEntity joinEntity;

    @Override
    public int getItemType() {
        return type;
    }
}
