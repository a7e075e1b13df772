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
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        LandscapeLiveGiftRankFragment.access$3600(this.fragment);
    }
}
