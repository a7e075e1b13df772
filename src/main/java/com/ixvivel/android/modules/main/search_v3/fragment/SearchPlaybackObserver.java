/*
 * Feeds paged playback search results into the playback tab. On page 1 it tracks one group event
 * and replaces the list; on later pages it appends. It advances the page counter after each
 * non-empty delivery.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

import java.util.List;

class SearchPlaybackObserver implements Observer {

    final SearchPlaybackFragment fragment;

    SearchPlaybackObserver(SearchPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object t) {
        List<PlayBackEntity> playBackEntities = (List<PlayBackEntity>) t;
        // The empty view is attached before the data, so a later list with no rows shows the empty
        // message.
        if (fragment.adapter != null && fragment.emptyView != null) {
            fragment.adapter.setEmptyView(fragment.emptyView);
        }
        if (playBackEntities != null && playBackEntities.size() != 0) {
            if (fragment.page == 1) {
                RecommendStatisticManager.RecommendTracker.getInstance().trackGroupType("6", "video_tab");
                SearchPlaybackFragment.deliverFirstPage(fragment, playBackEntities);
            } else {
                SearchPlaybackFragment.deliverNextPage(fragment, playBackEntities);
            }
            // Advancing after delivery means page 1 becomes 2, so the next load-more asks for page
            // 2.
            fragment.page++;
        } else {
            // A null or empty delivery leaves the page unchanged and hands control to the
            // fragment's dispatchLazyLoad.
            fragment.dispatchLazyLoad();
        }
    }
}
