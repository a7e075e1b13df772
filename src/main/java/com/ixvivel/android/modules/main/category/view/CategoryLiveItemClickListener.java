/*
 * Forwards a tap on an adapter row to the live category fragment, passing only the row position;
 * the adapter and the clicked view are not used.
 */
package com.ixvivel.android.modules.main.category.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

final class CategoryLiveItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final CategoryLiveFragment categoryFragment;

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        CategoryLiveFragment.onLiveItemClickAt(categoryFragment, i);
    }

    CategoryLiveItemClickListener(CategoryLiveFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
    }
}
