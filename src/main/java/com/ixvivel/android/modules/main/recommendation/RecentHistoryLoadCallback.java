/*
 * Fills the history list from the server's watch-history response for logged-in users. onResult
 * parses the body as JSON into a RecentHistoryList and keeps only living users on a type-1 page.
 * It wraps each user in a CategoryLiveItem and replaces the adapter data. onResult and onFail both
 * end by stopping the refresh spinner and hiding the loading view.
 */
package com.ixvivel.android.modules.main.recommendation;

import android.view.View;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveItem;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class RecentHistoryLoadCallback implements RequestCallback {
    final RecentHistoryFragment fragment;

    RecentHistoryLoadCallback(RecentHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        // There is no view check here, so the null checks cover fields that unbinding has cleared.
        if (this.fragment.mySwipeRefreshLayout != null) {
            this.fragment.mySwipeRefreshLayout.setRefreshing(false);
        }
        if (this.fragment.loadingView != null) {
            this.fragment.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(ResultEntity result) {
        if (!this.fragment.isViewCreated()) {
            return;
        }
        List<CategoryLiveItem> list = new ArrayList<>();
        RecentHistoryList recentHistoryList = CommonUtils.fromJsonWithAppGson(result.getBody(), RecentHistoryList.class);

        // If parsing gives null or no models, the current list stays as it is, but the spinner and
        // loading view are still cleared below. For models A, B, C with only C living, a type-1
        // page shows C and a type-0 page shows all three in server order.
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
