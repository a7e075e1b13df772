package com.ixvivel.android.modules.liveroom.treasure_box;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Every scroll movement is forwarded to handleListScrolled. Scroll-state changes only reach the
 * base class.
 */
class DonateRankScrollListener extends RecyclerView.OnScrollListener {
    final TreasureBoxDonateRankDialog dialog;

    DonateRankScrollListener(TreasureBoxDonateRankDialog dialog) {
        this.dialog = dialog;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        TreasureBoxDonateRankDialog.handleListScrolled(this.dialog);
    }
}
