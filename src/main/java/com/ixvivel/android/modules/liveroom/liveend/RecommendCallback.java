/*
 * Turns an end-recommend response into at most four grid items for LiveEndDelegate. Up to four
 * playback videos go first, and live users fill the remaining slots. It writes straight into the
 * owner's package-level views and adapter, so the owner must have created recommendAdapter first.
 * Both callbacks return early once the activity is inactive.
 */
package com.ixvivel.android.modules.liveroom.liveend;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.views.recycleviewcompat.WrapContentGridLayoutManager;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.liveroom_game.liveend.LiveEndRecommendListV4;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import java.util.ArrayList;
import java.util.List;

class RecommendCallback implements LiveRoomProtocol.EndRecommendCallback {

    /**
     * A strong reference to the delegate, held until the callback is dropped.
     */
    final LiveEndDelegate owner;

    RecommendCallback(LiveEndDelegate liveEndDelegate) {
        owner = liveEndDelegate;
    }

    @Override
    public void onSuccess(LiveEndRecommendListV4 recommendListV4) {
        if (!owner.isActivityActive()) {
            return;
        }
        if (recommendListV4 == null) {
            return;
        }
        List<MultiItemEntity> list = new ArrayList<>();
        if (recommendListV4.video_list != null) {
            for (int i = 0; i < 4
                    && i < recommendListV4.video_list.size(); i++) {
                list.add(new LiveEndPlaybackItem(recommendListV4.video_list.get(i)));
            }
        }
        if (recommendListV4.live_list != null) {
            // Live users only fill what the videos left. For example, 3 videos and 5 live users
            // give 3 video items and 1 user item, while 0 videos give 4 user items.
            for (int i = 0; i < 4
                    && i < recommendListV4.live_list.size()
                    && list.size() < 4; i++) {
                list.add(new LiveEndUserItem(recommendListV4.live_list.get(i)));
            }
        }
        // A single item gets one column; any other count, including zero, gets two.
        owner.mLiveEndRecommendRV.setLayoutManager(new WrapContentGridLayoutManager(owner.activity, list.size() == 1 ? 1 : 2));
        owner.mLiveEndRecommendRV.setVisibility(View.VISIBLE);
        owner.recommendAdapter.setNewData(list);
        // The tips text is set on every success, whatever the item count.
        owner.tvOffliveTips.setText(owner.getString4(R.string.liveroom_video_anchor_leave_off));
        try {
            List<PlayBackEntity> videoList = recommendListV4.video_list;
            if (videoList == null || videoList.size() == 0) {
                if (owner.listener != null) {
                }
            }
        } catch (Exception ignore) {
        }

    }

    @Override
    public void onFail(FailEntity failEntity) {
        // A failure changes no views; the end layout keeps whatever it showed.
        if (!owner.isActivityActive()) {
            return;
        }
    }
}
