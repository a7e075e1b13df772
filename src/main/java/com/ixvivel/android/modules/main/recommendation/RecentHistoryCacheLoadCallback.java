/*
 * Fills the history list from the local watch-history cache when no user is logged in. onNext
 * turns the cache entity into users through the fragment's toHistoryList and keeps only living
 * users on a type-1 page. It wraps each user in a CategoryLiveItem and replaces the adapter data.
 * onNext and onFailure both end by stopping the refresh spinner and hiding the loading view.
 */
package com.ixvivel.android.modules.main.recommendation;

import android.view.View;

import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveItem;
import com.ixvivel.android.modules.privilege.RecentHistoryCacheResultEntity;
import com.ixvivel.android.protocols.base.RxFailEntity;

import java.util.ArrayList;
import java.util.List;

class RecentHistoryCacheLoadCallback extends RxSchedulers.RxFailObserver {
    final RecentHistoryFragment fragment;

    RecentHistoryCacheLoadCallback(RecentHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RxFailEntity failEntity) {
        // This path does not check whether the view still exists, so the null checks cover fields
        // that unbinding has cleared.
        if (this.fragment.mySwipeRefreshLayout != null) {
            this.fragment.mySwipeRefreshLayout.setRefreshing(false);
        }
        if (this.fragment.loadingView != null) {
            this.fragment.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNext(Object o) {
        RecentHistoryCacheResultEntity entity = (RecentHistoryCacheResultEntity) o;
        if (!this.fragment.isViewCreated()) {
            return;
        }

        List<CategoryLiveItem> list = new ArrayList<>();
        RecentHistoryList recentHistoryList = this.fragment.toHistoryList(entity);

        // toHistoryList always returns non-null models, so this branch always runs, and an empty
        // cache sets an empty list. For cached A, B, C with only B living, a type-1 page shows
        // just B.
        if (recentHistoryList != null && recentHistoryList.models != null) {
            for (int i = 0; i < recentHistoryList.models.size(); i++) {
                UserEntity userEntity = recentHistoryList.models.get(i);
                if (this.fragment.recentType == 1) {
                    if (!userEntity.isLiving()) {
                        continue;
                    }
                }
                int liveType = this.fragment.checkLiveType(userEntity);
                this.fragment.getItemType();
                list.add(new CategoryLiveItem(userEntity, 2, liveType, null, null));
            }
            if (this.fragment.adapter != null) {
                this.fragment.adapter.setNewData(list);
            }
        }
        if (this.fragment.mySwipeRefreshLayout != null) {
            this.fragment.mySwipeRefreshLayout.setRefreshing(false);
        }
        if (this.fragment.loadingView != null) {
            this.fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
