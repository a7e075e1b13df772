/*
 * Rechecks the current user's floating rank panel each time HourRankActivity's list scrolls.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank.hour_rank;

import androidx.recyclerview.widget.RecyclerView;

class HourRankScrollListener extends RecyclerView.OnScrollListener {
    final HourRankActivity activity;


    HourRankScrollListener(HourRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State changes only reach the base class; all the work happens in onScrolled.
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Passes true so updateUserRankTip skips scrolls that leave the bottom visible position
        // unchanged.
        activity.updateUserRankTip(true);
        if (activity.layoutManager != null) {
            activity.layoutManager.findBottomVisiblePosition();
        }
    }
}
