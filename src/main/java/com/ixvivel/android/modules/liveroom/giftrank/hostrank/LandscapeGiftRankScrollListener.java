/*
 * Watches the landscape ranking list's scrolling and calls the fragment's access$3600 hook after
 * every scroll movement, however small and in either direction. Scroll-state changes get only the
 * default handling.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import androidx.recyclerview.widget.RecyclerView;

class LandscapeGiftRankScrollListener extends RecyclerView.OnScrollListener {
    final LandscapeLiveGiftRankFragment fragment;

    LandscapeGiftRankScrollListener(LandscapeLiveGiftRankFragment landscapeLiveGiftRankFragment) {
        this.fragment = landscapeLiveGiftRankFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LandscapeLiveGiftRankFragment.access$3600(this.fragment);
    }
}
