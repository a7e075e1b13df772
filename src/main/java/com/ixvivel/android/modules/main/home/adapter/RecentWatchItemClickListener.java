/*
 * Handles taps on the recent-watch list: it looks up the tapped user in the recent-watch adapter's
 * data, logs an enter-room event, and opens either that user's live room or their profile. The
 * context for logging and navigation is taken from the follow-list adapter it holds.
 */
package com.ixvivel.android.modules.main.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.main.recommendation.adapter.RecentWatchListAdapter;
import com.ixvivel.android.modules.profile.UserProfileActivity;

import app.analytics.AppLogger;

final class RecentWatchItemClickListener implements BaseQuickAdapter.OnItemClickListener {
	final FollowListAdapter followAdapter;
	final RecentWatchListAdapter recentWatchAdapter;

	@Override
	public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view,      int position) {
		// Positions past the end of the data, for example index 5 in a list of 5, are ignored
		// instead of throwing on the lookup below.
		if (position >= this.recentWatchAdapter.getData().size()) {
			return;
		}

		UserEntity user = this.recentWatchAdapter.getData().get(position);
		// Entries with no user or a non-positive id are skipped without logging or navigating.
		if (user != null && user.user_id > 0) {
			AppLogger.logEvent(FollowListAdapter.getAdapterContext(this.followAdapter), null, "follow", "history", "enterroom", null);
			// A user who is live goes straight to their room; anyone else goes to their profile
			// page.
			if (user.isLiving()) {
				CommonHelper.openLiveRoomForUser(FollowListAdapter.getAdapterContext(this.followAdapter), user);
			} else {
				UserProfileActivity.start(FollowListAdapter.getAdapterContext(this.followAdapter), user);
			}
		}
	}

	RecentWatchItemClickListener(FollowListAdapter followAdapter, RecentWatchListAdapter recentWatchAdapter) {
		this.followAdapter = followAdapter;
		this.recentWatchAdapter = recentWatchAdapter;
	}
}
