/*
 * Turns a raw replay chat response into a PlaybackSummaryList_V2 in the request's map step, before
 * SummaryListObserver receives it. It records when the video no longer exists. It also gives each
 * summary window the key that PlaybackChatReceiverDelegate uses to look windows up.
 */
package com.ixvivel.android.modules.playback.fragment;

import com.ixvivel.android.modules.playback.entity.PlaybackSummaryEntity;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryList;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryList_V2;

import app.util.CommonUtils;
import app.util.common.AppUtils;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class SummaryListMapper implements Function {

    final PlaybackChatReceiverDelegate outer;
    final String videoId;

    SummaryListMapper(PlaybackChatReceiverDelegate outer, String videoId) {
        this.outer = outer;
        this.videoId = videoId;
    }

    @Override
    public Object apply(Object o) throws Exception {
        PlaybackSummaryList data = (PlaybackSummaryList) o;
        //标记这个点播已下线
        if (!outer.notExist) {
            // notExist latches: once true, later responses no longer change it, and the delegate
            // stops requesting until reset clears it. The event is posted only if the current
            // playback is still the requested video.
            outer.notExist = data.not_exist == 1;
            if (outer.notExist) {
                if (outer.playBackEntity != null && outer.playBackEntity.v_id.equals(videoId)) {
                    AppUtils.postEvent(28711, EventBus.getDefault());
                }
            }
        }

        List<PlaybackSummaryEntity> others = new ArrayList<>();
        for (PlaybackSummaryEntity o1 : data.models) {
            // For start 10000 and end 20000 the key is the hash of the string "1000020000", the
            // same string findSummaryKey builds.
            String key = CommonUtils.md5(o1.summary.start_offset_ms + String.valueOf(o1.summary.end_offset_ms));
            o1.summary.summaryUniqueKey = key;
            o1.summaryUniqueKey = key;
            others.add(o1);
        }
        return new PlaybackSummaryList_V2(others, data.history);
    }
}
