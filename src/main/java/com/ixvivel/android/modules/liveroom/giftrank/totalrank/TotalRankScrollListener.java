/*
 * Scroll listener that asks BaseTotalRankFragment to check whether another rank page should load
 * each time the list scrolls. Scroll-state changes are only passed to the superclass.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import androidx.recyclerview.widget.RecyclerView;

class TotalRankScrollListener extends RecyclerView.OnScrollListener {

    final BaseTotalRankFragment fragment;

    TotalRankScrollListener(BaseTotalRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        fragment.checkLoadMore();
    }

}
