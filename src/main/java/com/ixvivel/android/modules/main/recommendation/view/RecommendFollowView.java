/*
 * Declares what a presenter can ask the follow-list screen to do: show recommendation items with a
 * loadMore flag, show the combined recent-and-follow result, show loading and error states, and
 * enable or disable paging.
 */
package com.ixvivel.android.modules.main.recommendation.view;

import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView;
import com.ixvivel.android.modules.main.recommendation.adapter.RecommendItem;
import com.ixvivel.android.modules.main.recommendation.model.RecentAndFollowResultEntity;

import java.util.List;

public interface RecommendFollowView extends MvpView {

    void showRecommendList(List<RecommendItem> list,boolean loadMore);

    void showRecentAndFollow(RecentAndFollowResultEntity recentAndFollowResultEntity);

    void showLoading(boolean show);

    void showError(String msg);

    void hideLoading();

    void setLoadMoreEnabled(boolean enabled);
}
