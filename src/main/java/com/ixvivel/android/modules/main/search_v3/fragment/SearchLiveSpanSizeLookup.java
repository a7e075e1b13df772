/*
 * Gives every row in the live results grid a span of one. The constructor keeps no reference to
 * the fragment it receives.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

class SearchLiveSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
    SearchLiveSpanSizeLookup(SearchLiveFragment fragment) {
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        return 1;
    }
}
