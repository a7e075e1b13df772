/*
 * Consumes mapped replay chat responses for PlaybackChatReceiverDelegate. It updates the history
 * cursor, merges the summary windows and, when asked, posts messages at once. On every outcome it
 * clears the delegate's loading flag, which the timer and refresh set before each request.
 */
package com.ixvivel.android.modules.playback.fragment;

import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryEntity;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryList_V2;

import java.util.List;

class SummaryListObserver extends RxSchedulers.RxFailObserver {

    final PlaybackChatReceiverDelegate outer;
    final String videoId;
    final boolean withTimeline;
    final long position;

    SummaryListObserver(PlaybackChatReceiverDelegate outer, String videoId, boolean withTimeline, long position) {
        this.outer = outer;
        this.videoId = videoId;
        this.withTimeline = withTimeline;
        this.position = position;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Clearing loading after an error lets the next timer tick request again.
        outer.loading = false;
    }

    @Override
    public void onNext(Object o) {
        PlaybackSummaryList_V2 data = ((PlaybackSummaryList_V2) o);
        List<PlaybackSummaryEntity> others = data.newList;
        // A response for a different video than the current playback, such as one arriving after
        // setPlayBackEntity switched videos, is ignored, but loading is still cleared below.
        if (outer.playBackEntity != null && outer.playBackEntity.v_id.equals(videoId)) {
            if (data.history != null) {
                PlaybackSummaryState.getInstance().setEof(data.history.is_eof == 1);
                List<PlaybackSummaryEntity.DetailData> detailData = data.history.detail;
                PlaybackSummaryEntity.DetailData d = detailData != null && detailData.size() > 0 ? data.history.detail.get(0) : null;
                PlaybackSummaryState.getInstance().setDetail(d);
            }

            outer.addSummaries(others);

            // Only refresh requests pass true. Timer responses just store windows and leave
            // posting to later ticks.
            if (withTimeline) {
                outer.dispatchSummaries(data, position);
            }

        }
        outer.loading = false;
    }
}
