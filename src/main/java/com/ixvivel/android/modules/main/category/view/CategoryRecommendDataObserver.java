/*
 * Feeds user lists into the recommend host activity, replacing the shown users while currentPage
 * is 1 and appending on later pages, then moving the activity's page counter forward.
 */
package com.ixvivel.android.modules.main.category.view;

import androidx.lifecycle.Observer;

import java.util.List;

class CategoryRecommendDataObserver implements Observer<List> {
    final CategoryRecommendHostActivity activity;

    CategoryRecommendDataObserver(CategoryRecommendHostActivity categoryRecommendHostActivity) {
        this.activity = categoryRecommendHostActivity;
    }

    @Override
    public void onChanged(List list) {
        if (activity.userAdapter != null && activity.emptyView != null) {
            activity.userAdapter.setEmptyView(activity.emptyView);
        }
        // A null or empty list calls getKeyHelper on the activity and leaves currentPage
        // unchanged.
        if (list == null || list.size() == 0) {
            activity.getKeyHelper();
            return;
        }
        if (activity.currentPage == 1) {
            activity.replaceUsers(list);
        } else {
            activity.appendUsers(list);
        }
        activity.currentPage++;
    }
}
