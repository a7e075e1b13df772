/*
 * Gives every position a span size of 1 in the recommend grid, so each user item fills one column
 * whatever the data.
 */
package com.ixvivel.android.modules.main.category.view;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

class CategoryRecommendSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {

    CategoryRecommendSpanSizeLookup(CategoryRecommendHostActivity categoryRecommendHostActivity) {
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
        return 1;
    }
}
