/*
 * Handles each list emitted for the playback category fragment: attaches the fragment's empty view
 * to its adapter when both exist, reports a failure on a null list, and otherwise appends the
 * items and advances the page counter.
 */
package com.ixvivel.android.modules.main.category.view;

import androidx.lifecycle.Observer;

import java.util.List;

final class CategoryPlaybackDataObserver implements Observer<List> {
    final CategoryPlaybackFragment categoryPlaybackFragment;

    CategoryPlaybackDataObserver(CategoryPlaybackFragment categoryPlaybackFragment) {
        this.categoryPlaybackFragment = categoryPlaybackFragment;
    }

    @Override
    public void onChanged(List list) {
        if (CategoryPlaybackFragment.adapterOf(categoryPlaybackFragment) != null && CategoryPlaybackFragment.getEmptyView(categoryPlaybackFragment) != null) {
            CategoryPlaybackFragment.adapterOf(categoryPlaybackFragment).setEmptyView(CategoryPlaybackFragment.getEmptyView(categoryPlaybackFragment));
        }
        if (list == null) {
            CategoryPlaybackFragment.onLoadFailed(categoryPlaybackFragment);
            return;
        }
        CategoryPlaybackFragment.appendItems(categoryPlaybackFragment, list);
        // The page advances only after a non-null list, so a failure leaves it unchanged for the
        // next request.
        CategoryPlaybackFragment.setPage(categoryPlaybackFragment, CategoryPlaybackFragment.getPage(categoryPlaybackFragment) + 1);
    }
}
