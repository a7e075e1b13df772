/*
 * Receives the current hour's ranking for HourRankLoader. It stores either the list or the failure
 * on the loader, then calls postResult.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank.hour_rank;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.GiftRankList;

class RankListCallback implements LiveRoomProtocol.CountryRankCallback {

    final HourRankLoader loader;
    RankListCallback(HourRankLoader data) {
        this.loader = data;
    }

    @Override
    public void onSuccess(GiftRankList rankList) {
        // Cleared before postResult on both paths, so this request no longer reads as pending
        // there.
        loader.rankRequested = false;
        // Takes the same lock LastHourRankCallback uses when writing the other field of rankData.
        synchronized(loader.lock) {
            loader.rankData.giftRankList = rankList;
        }
        loader.postResult();
    }

    @Override
    public void onFail(FailEntity entity) {
        loader.rankRequested = false;
        // Of the two callbacks, only this one sets failEntity, so a failed current-hour request is
        // the one failure the loader records.
        loader.failEntity = entity;
        loader.postResult();
    }
}
