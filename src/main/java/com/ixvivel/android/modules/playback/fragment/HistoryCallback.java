/*
 * Receives the result of the chat history request made by PlaybackChatReceiverDelegate and passes
 * it back through dispatchHistory, which posts on success and on failure.
 */
package com.ixvivel.android.modules.playback.fragment;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryEntity;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryHistoryList;
import com.ixvivel.android.protocols.PlaybackProtocol;

import java.util.List;

class HistoryCallback implements PlaybackProtocol.Callback2 {

    final PlaybackChatReceiverDelegate outer;

    HistoryCallback(PlaybackChatReceiverDelegate _this) {
        outer = _this;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        // A failure is passed on as null, which still leads to a post with an empty message list.
        outer.dispatchHistory((PlaybackSummaryHistoryList) null);
    }

    @Override
    public void onSuccess(Object o) {
        PlaybackSummaryHistoryList list = (PlaybackSummaryHistoryList) o;
        if (list != null) {
            // The eof flag and the first detail entry become the cursor that the next history
            // request reads from PlaybackSummaryState. A missing or empty detail list sets the
            // cursor to null.
            PlaybackSummaryState.getInstance().setEof(list.is_eof == 1);
            List<PlaybackSummaryEntity.DetailData> detailData = list.detail;
            PlaybackSummaryEntity.DetailData d = detailData != null && detailData.size() > 0 ? list.detail.get(0) : null;
            PlaybackSummaryState.getInstance().setDetail(d);
        }
        outer.dispatchHistory(list);
    }
}
