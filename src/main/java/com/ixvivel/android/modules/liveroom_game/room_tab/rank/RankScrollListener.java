/*
 * Scroll listener that asks the fragment on each scroll step whether the viewer's pinned rank row
 * should show; passing true lets updateOtherRankItem skip work while the bottom visible position
 * is unchanged.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.rank;

import androidx.recyclerview.widget.RecyclerView;

class RankScrollListener extends RecyclerView.OnScrollListener {
    final GameRoomRankFragment fragment;

    RankScrollListener(GameRoomRankFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.fragment.updateOtherRankItem(true);
    }
}
