/*
 * Carries out the panel decisions from HourRankActivity.updateUserRankTip. It can show the no-rank
 * state, hide the panel, or bind the user's own rank row into the UserRankHolder over
 * otherRankItemRoot. Both show paths keep the panel gone when the activity's currentUserId is 0 or
 * below.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank.hour_rank;

import android.view.View;

import com.ixvivel.android.modules.liveroom.giftrank.GiftRankCallback;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;

class RankTipViewAdapter implements GiftRankCallback {

    final HourRankActivity activity;

    RankTipViewAdapter(HourRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String text, String avatar) {
        // Called from the rank -2 branch with the no-rank tip text and the user's avatar.
        activity.otherRankPanel.showNoRank(text, avatar);
        if (activity.otherRankItemRoot != null) {
            activity.otherRankItemRoot.setVisibility(activity.currentUserId > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void hide() {
        // Hiding only changes visibility; the panel keeps whatever it was last bound with.
        if (activity.otherRankItemRoot != null) {
            activity.otherRankItemRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRankItemClick(UiRankEntity rankEntity, int rankPosition) {
        // A null entity leaves the panel as it is.
        if (rankEntity == null) {
            return;
        }
        // rankPosition is the 0-based row index (rank minus 1). The no-rank view is hidden so only
        // the bound row shows.
        activity.otherRankPanel.bindUserRank(rankEntity, rankPosition);
        activity.otherRankPanel.hideNoRank();
        if (activity.otherRankItemRoot != null) {
            activity.otherRankItemRoot.setVisibility(activity.currentUserId > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
