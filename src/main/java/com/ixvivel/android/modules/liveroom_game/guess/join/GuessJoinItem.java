/*
 * Pairs one guess item with the current user's choice for it, if any; getStatus returns the item's
 * status, or -1 when no item is set.
 */
package com.ixvivel.android.modules.liveroom_game.guess.join;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.modules.livepusher.guess.entity.GuessDataResult;

public class GuessJoinItem implements BaseEntity {
    public  GuessDataResult.GuessData.GuessItem common;
    public GuessDataResult.GuessData.GuessChoose choose;

    public int getStatus() {
        if (common != null) {
            return common.status ;
        }
        return -1 ;
    }
}
