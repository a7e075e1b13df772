/*
 * Gives a grid span width for each adapter position by reading the span size stored on the item at
 * that position in the live fragment's adapter data, so each item decides how many columns it
 * fills.
 */
package com.ixvivel.android.modules.main.category.view;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveItem;

final class CategoryLiveSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
    final CategoryLiveFragment categoryFragment;

    @Override
    public final int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
        return CategoryLiveFragment.adapterOf(categoryFragment).getData().get(i).getSpanSize();
    }

    CategoryLiveSpanSizeLookup(CategoryLiveFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
    }
}
