/*
 * Receives combined search results from observed LiveData and loads them into the fragment's
 * adapter. It first attaches the empty view so that an empty result list shows the empty message.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixvivel.android.modules.main.search_v3.SearchAllDataEntity;
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

class SearchAllDataObserver implements Observer {

    final SearchAllFragment fragment;

    SearchAllDataObserver(SearchAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object t) {
        SearchAllDataEntity searchAllDataEntity = (SearchAllDataEntity) t;
        if (fragment.adapter != null && fragment.emptyView != null) {
            fragment.adapter.setEmptyView(fragment.emptyView);
        }
        // Null data or a null list leaves the adapter's rows unchanged. Otherwise the whole list
        // replaces them, and one group event is tracked for each delivery.
        if (fragment.adapter != null && searchAllDataEntity != null &&
                searchAllDataEntity.searchDataListItemList != null) {
            RecommendStatisticManager.RecommendTracker.getInstance().trackGroupType("6", "all_tab");
            fragment.adapter.setNewData(searchAllDataEntity.searchDataListItemList);
        }
    }
}
