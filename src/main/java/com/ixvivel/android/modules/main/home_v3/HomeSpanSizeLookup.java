/*
 * Gives the grid layout each home item's column span, read from the item the adapter holds at the
 * same position.
 */
package com.ixvivel.android.modules.main.home_v3;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class HomeSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
     final HomeFragmentV3 fragment;

     @Override
     public final int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
        // The span is whatever the item reports; an item returning 2 fills two columns of the
        // grid.
        return HomeFragmentV3.getAdapterStatic(this.fragment).getData().get(i).getLayoutSpan();
    }

    HomeSpanSizeLookup(HomeFragmentV3 homeFragmentV3) {
        this.fragment = homeFragmentV3;
    }
}
