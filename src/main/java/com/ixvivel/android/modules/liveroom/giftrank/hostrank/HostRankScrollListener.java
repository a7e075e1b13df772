/*
 * Scroll listener that asks LiveGiftRankFragment to check whether another rank page should load
 * each time the list scrolls. Scroll-state changes are only passed to the superclass.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import androidx.recyclerview.widget.RecyclerView;

class HostRankScrollListener extends RecyclerView.OnScrollListener {

    final LiveGiftRankFragment fragment;

    HostRankScrollListener(LiveGiftRankFragment fragment) {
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
