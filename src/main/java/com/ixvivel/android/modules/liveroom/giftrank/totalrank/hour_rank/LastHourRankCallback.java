/*
 * Receives the last hour's ranking for HourRankLoader, stores it in the loader's shared
 * HourRankData, and hands control back through postResult.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank.hour_rank;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.GiftRankList;

class LastHourRankCallback implements LiveRoomProtocol.CountryRankCallback {

    final HourRankLoader loader;

    LastHourRankCallback(HourRankLoader data) {
        this.loader = data;
    }

    @Override
    public void onSuccess(GiftRankList rankList) {
        // The pending flag is cleared before postResult on both success and failure, so this
        // request no longer reads as outstanding there.
        loader.extraRequested = false;
        synchronized (loader.lock) {
            // Written under loader.lock, the lock RankListCallback also takes for the other field.
            loader.rankData.lastHourGiftRankList = rankList;
        }
        loader.postResult();
    }

    @Override
    public void onFail(FailEntity entity) {
        // A failure leaves lastHourGiftRankList unchanged and, unlike RankListCallback, sets no
        // failEntity.
        loader.extraRequested = false;
        loader.postResult();
    }
}
