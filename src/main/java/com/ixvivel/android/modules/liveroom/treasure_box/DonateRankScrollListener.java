package com.ixvivel.android.modules.liveroom.treasure_box;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Every scroll movement resets the dialog's layout manager. Scroll-state changes only reach the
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
        this.dialog.resetLayoutManager();
    }
}
