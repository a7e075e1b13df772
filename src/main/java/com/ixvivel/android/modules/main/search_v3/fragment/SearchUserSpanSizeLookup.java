/*
 * Gives every row in the user results list a span of one, matching the single-column grid. The
 * constructor keeps no reference to the fragment.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

class SearchUserSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
    SearchUserSpanSizeLookup(SearchUserFragment fragment) {
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        return 1;
    }
}
