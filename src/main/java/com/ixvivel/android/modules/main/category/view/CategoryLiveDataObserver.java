/*
 * Receives each list emitted for the live category fragment, attaches the fragment's empty view to
 * its adapter when both exist, and then either reports a load failure on null or hands the list to
 * the fragment and advances its page index.
 */
package com.ixvivel.android.modules.main.category.view;

import androidx.lifecycle.Observer;

import java.util.List;

final class CategoryLiveDataObserver implements Observer<List> {
    final CategoryLiveFragment categoryFragment;

    CategoryLiveDataObserver(CategoryLiveFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
    }

    @Override
    public void onChanged(List list) {
        if (CategoryLiveFragment.adapterOf(categoryFragment) != null && CategoryLiveFragment.emptyViewOf(categoryFragment) != null) {
            CategoryLiveFragment.adapterOf(categoryFragment).setEmptyView(CategoryLiveFragment.emptyViewOf(categoryFragment));
        }
        if (list == null) {
            CategoryLiveFragment.handleLoadFailure(categoryFragment);
            return;
        }
        CategoryLiveFragment.applyList(categoryFragment, list);
        // The page index moves forward only after a non-null list, so a null result leaves it
        // where it was.
        CategoryLiveFragment.setPageIndex(categoryFragment, CategoryLiveFragment.getPageIndex(categoryFragment) + 1);
    }
}
