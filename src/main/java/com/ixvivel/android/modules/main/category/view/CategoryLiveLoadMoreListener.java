/*
 * When the adapter asks for more rows at the end of its list, asks the live category fragment to
 * request live rooms again.
 */
package com.ixvivel.android.modules.main.category.view;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class CategoryLiveLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final CategoryLiveFragment categoryFragment;

    @Override
    public final void onLoadMoreRequested() {
        CategoryLiveFragment.requestLiveRooms(categoryFragment);
    }

    CategoryLiveLoadMoreListener(CategoryLiveFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
    }
}
