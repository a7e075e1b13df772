package com.ixvivel.android.modules.profile;

import androidx.recyclerview.widget.RecyclerView;

class ProfileRankScrollListener extends RecyclerView.OnScrollListener {
    final ProfileRankFragment fragment;

    ProfileRankScrollListener(ProfileRankFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scroll state changes are not used.
     */
    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        super.onScrollStateChanged(rv, newState);

    }

    /**
     * Runs for every scroll step, so updateOtherRank(true) must tolerate being called many times in a
     * row.
     */
    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        fragment.updateOtherRank(true);
    }
}
