/*
 * Feeds paged user search results into SearchUserFragment. On page 1 it records one group event
 * under the host tab label and replaces the list; on later pages it appends. It then advances the
 * page counter, and a null or empty delivery goes to dispatchLazyLoad.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

import java.util.List;

class SearchUserObserver implements Observer {

    final SearchUserFragment fragment;

    SearchUserObserver(SearchUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object t) {
        List<UserEntity> entities = (List<UserEntity>) t;
        // The empty view is attached on every delivery, replacing the loading view that
        // onSearchCleared installed.
        if (fragment.adapter != null && fragment.emptyView != null) {
            fragment.adapter.setEmptyView(fragment.emptyView);
        }
        if (entities != null && entities.size() != 0) {
            if (fragment.page == 1) {
                RecommendStatisticManager.RecommendTracker.getInstance().trackGroupType("6", "host_tab");
                SearchUserFragment.deliverFirstPage(fragment, entities);
            } else {
                SearchUserFragment.deliverNextPage(fragment, entities);
            }
            // Advancing after delivery means page 1 becomes 2, so the next load-more asks for page
            // 2.
            fragment.page++;
        } else {
            // The page stays unchanged here, so a retry asks for the same page. dispatchLazyLoad
            // stops the spinner, marks load-more as failed and re-enables pull-to-refresh.
            fragment.dispatchLazyLoad();
        }
    }

}
