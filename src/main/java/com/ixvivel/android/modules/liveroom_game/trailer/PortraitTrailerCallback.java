/*
 * Handles clicks and animation end for the portrait trailer player, with the same steps as the
 * landscape callback but on the portrait layout and player.
 */
package com.ixvivel.android.modules.liveroom_game.trailer;

import android.view.View;

import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.trailer.anim.TrailerPlayer;

class PortraitTrailerCallback implements TrailerPlayer.TrailerCallback {
	final GameRoomTrailerDelegate delegate;

	PortraitTrailerCallback(GameRoomTrailerDelegate _delegate) {
		delegate = _delegate;
	}

	@Override
	public void onTrailerClick(LiveEnterStudioEntity.Trailers trailers) {
		// Orientation is checked at click time, so event 8238 is posted only if the screen is in
		// landscape when a portrait trailer is tapped.
		if (null != trailers && trailers.user_id > 0) {
			if (delegate.isLandscape()) {
				EventWrapper wrapper = new EventWrapper(8238);
				wrapper.arg1 = 1;
				delegate.postEvent(wrapper);
			}
			GameLiveRoomActivity.start(
					delegate.getActivity(),
					trailers.user_id,
					false,
					null);
			delegate.portraitController.stop();
		}
	}

	@Override
	public void onAnimationEnd() {
		// Skips all cleanup when the activity is inactive; otherwise it hides the portrait layout
		// and starts the next queued trailer.
		if (!delegate.isActivityActive())
			return;
		if (null != delegate.mTrailerLayout)
			delegate.mTrailerLayout.setVisibility(View.GONE);
		if (!delegate.pendingTrailers.isEmpty())
			delegate.playNextTrailer();
	}
}
