/*
 * Passes the adapter's load-more request to the playback category fragment, which requests its
 * video list; this listener holds nothing but the fragment reference.
 */
package com.ixvivel.android.modules.main.category.view;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class CategoryPlaybackLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final CategoryPlaybackFragment categoryPlaybackFragment;

    CategoryPlaybackLoadMoreListener(CategoryPlaybackFragment categoryPlaybackFragment) {
        this.categoryPlaybackFragment = categoryPlaybackFragment;
    }

    @Override
    public final void onLoadMoreRequested() {
        CategoryPlaybackFragment.requestVideoList(categoryPlaybackFragment);
    }
}
