/*
 * Feeds paged live search results into the live tab. On page 1 it tracks one group event and
 * replaces the list; on later pages it appends. After each non-empty delivery it advances the
 * fragment's page counter, and a null or empty delivery is handed to the fragment's
 * dispatchLazyLoad instead.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

import java.util.List;

class SearchLiveObserver implements Observer {

    final SearchLiveFragment fragment;

    SearchLiveObserver(SearchLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object t) {
        List<UserEntity> entities = (List<UserEntity>) t;
        if (fragment.adapter != null && fragment.emptyView != null) {
            fragment.adapter.setEmptyView(fragment.emptyView);
        }
        if (entities != null && entities.size() != 0) {
            if (fragment.page == 1) {
                RecommendStatisticManager.RecommendTracker.getInstance().trackGroupType("6", "live_tab");
                SearchLiveFragment.deliverFirstPage(fragment, entities);
            } else {
                SearchLiveFragment.deliverNextPage(fragment, entities);
            }
            // The counter moves only after delivery, so the page == 1 check above sees the page
            // that produced these results.
            fragment.page++;
        } else {
            // An empty delivery leaves the page counter unchanged, so the next request asks for
            // the same page again.
            fragment.dispatchLazyLoad();
        }
    }
}
