/*
 * Sends two country-rank requests for a room, one with the boolean argument false and one with it
 * true. Each request has its own flag, so repeated loadRank calls don't send it again. postResult
 * posts nothing while either flag is set. Once both are clear, it posts failEntity if a failure
 * was recorded, and otherwise posts rankData, each under its own event code.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank.hour_rank;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import org.greenrobot.eventbus.EventBus;

public class HourRankLoader {

    final Object lock = new Object();
    HourRankData rankData = new HourRankData();

    boolean rankRequested = false;
    boolean extraRequested = false;

    FailEntity failEntity;

    public void loadRank(int roomId, String type) {
        if (!rankRequested) {
            rankRequested = true;
            new LiveRoomProtocol().loadCountryRank(roomId, type, false, new RankListCallback(this));
        }

        if (!extraRequested) {
            extraRequested = true;
            new LiveRoomProtocol().loadCountryRank(roomId, type, true, new LastHourRankCallback(this));
        }
    }

    synchronized final void postResult() {
        if (rankRequested || extraRequested) {
            return;
        }

        if (failEntity != null) {
            EventBus.getDefault().post(new EventWrapper<>(45385, failEntity));
        } else {
            EventBus.getDefault().post(new EventWrapper<>(45384, rankData));
        }
    }
}
