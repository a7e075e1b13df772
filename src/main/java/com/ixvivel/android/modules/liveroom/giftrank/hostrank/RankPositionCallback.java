/*
 * One callback taking a ranking entry and an int position.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;

public interface RankPositionCallback {
    void onRankItemClick(UiRankEntity uiRankEntity, int i);
}
