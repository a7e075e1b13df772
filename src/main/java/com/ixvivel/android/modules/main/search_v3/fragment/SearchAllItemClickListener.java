/*
 * Handles taps on whole rows of the combined search results and picks a destination from the row's
 * view type. Types 4 and 5 open a live room for the row's user or anchor, type 6 plays the row's
 * recording, and any other type does nothing.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.main.search_v3.SearchItemEntity;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;

class SearchAllItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final SearchAllFragment fragment;

    SearchAllItemClickListener(SearchAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Each case below checks this item for null as well as the entity field it reads.
        SearchItemEntity item = fragment.adapter.getItem(i);
        int itemViewType = baseQuickAdapter.getItemViewType(i);
        switch (itemViewType) {
            // Each case reads a different entity field and skips the launch when that field is
            // null. A type-4 row with only an anchor set therefore does nothing.
            case 4:
                if (item != null && item.userEntity != null) {
                    CommonHelper.openLiveRoomForUser(fragment.getBaseActivity(), item.userEntity);
                }
                break;
            case 5:
                if (item != null && item.liveAnchorEntity != null) {
                    CommonHelper.openLiveRoomForUser(fragment.getBaseActivity(), item.liveAnchorEntity);
                }
                break;
            case 6:
                if (item != null && item.playbackEntity != null) {
                    BaseActivity activity = fragment.getBaseActivity();
                    PlayBackEntity playbackEntity = item.playbackEntity;
                    // Uses the same index argument of -1 as the playback tab's row listener.
                    PlaybackVideoActivity.Companion.startWithIndex(activity, playbackEntity, -1);
                }
                break;
        }
    }
}
