/*
 * Sets grid spans for the combined results. Rows of types 5 and 6 take one span and every other
 * type takes two, so in a two-span grid the former sit in pairs while the rest fill the width.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

class SearchAllSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {

    final SearchAllFragment fragment;

    SearchAllSpanSizeLookup(SearchAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // Reads the type from the data list at this position, not from the adapter's view type.
        int itemType = fragment.adapter.getData().get(position).itemType;
        switch (itemType) {
            case 5:
            case 6:
                return 1;
            default:
                return 2;
        }
    }
}
