/*
 * Relays a chat-history response to PlaybackSummaryPresenter. On success it stores the
 * end-of-history flag and the first detail entry in PlaybackChatState, which is the anchor the
 * next history load starts from, then hands the page to postHistoryMessages. A failure passes
 * null, which posts an empty list.
 */
package com.ixvivel.android.modules.liveroom_game.playback;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryEntity;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryHistoryList;
import com.ixvivel.android.protocols.PlaybackProtocol;

class SummaryHistoryCallback implements PlaybackProtocol.Callback2 {

    final PlaybackSummaryPresenter owner;

    SummaryHistoryCallback(PlaybackSummaryPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        PlaybackSummaryHistoryList data = (PlaybackSummaryHistoryList) result;
        if (data != null) {
            PlaybackChatState.getInstance().setEnded( data.is_eof == 1);
            PlaybackSummaryEntity.DetailData detailData = null;
            if (data.detail != null
                    && data.detail.size() > 0) {
                detailData = data.detail.get(0);
            }
            PlaybackChatState.getInstance().setDetailData(detailData);
        }
        // This runs even when data is null, so the observer always hears back.
        owner.postHistoryMessages(data);
    }

    @Override
    public void onFail(FailEntity failEntity) {
        owner.postHistoryMessages(null);
    }
}
