/*
 * Wraps the user and playback requests the playback player needs. These cover checking whether the
 * current user follows another user, following through FollowManager with the source
 * "playback_player", and loading the auto-play recommendation list. Results arrive asynchronously
 * through the callbacks passed in.
 */
package com.ixvivel.android.modules.playback;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.playback.fragment.PlaybackProfileFragment;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.protocols.PlaybackProtocol;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.FollowRelationEntity;

import app.session.UserSession;

public class PlaybackUserActions {
	private PlaybackProtocol playbackProtocol;
	private UserProtocol userProtocol;

	public PlaybackUserActions() {
		this.userProtocol = new UserProtocol();
		this.playbackProtocol = new PlaybackProtocol();
	}

	public interface ResultCallback<T> {
	}

	public void checkFollowing(int targetUserId, ResultCallback<Boolean> callback) {
		// Checking the current user's own id returns at once and never calls the callback.
		if (UserSession.getUserId() == targetUserId) {
			return;
		}
		this.userProtocol.fetchUserRelation(UserSession.getUserId(), targetUserId, new UserProtocol.FollowRelationCallback() {
			@Override
			public void onRelation(FollowRelationEntity entity) {
				// Status 1 counts as following; a null entity or any other status reports false.
				// The callback is cast to PlaybackProfileFragment.FollowStateCallback, so it must
				// be of that type.
				if (entity != null && entity.status == 1) {
					((PlaybackProfileFragment.FollowStateCallback) callback).onResult(true);
				} else {
					((PlaybackProfileFragment.FollowStateCallback) callback).onResult(false);
				}
			}

			// A failed request is dropped without calling the callback.
			@Override
			public void onFail(FailEntity error) {
			}
		});
	}

	public void follow(BaseActivity activity, UserEntity targetUser) {
		FollowManager.getInstance().followUserWithSource(activity, targetUser, "playback_player");
	}

	public void loadRecommendations(String playbackId, int focusUserId, String liveType, int preCount, int nextCount, PlaybackProtocol.Callback2<PlayBackRecomendList> callback) {
		this.playbackProtocol.getAutoPlayList(playbackId, focusUserId, liveType, preCount, nextCount, callback);
	}
}
