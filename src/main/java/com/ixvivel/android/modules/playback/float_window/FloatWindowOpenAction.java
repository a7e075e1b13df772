/*
 * Handles a single tap on the floating window by reopening the playback activity at index 0 for
 * the player's current entity, using the float view's context.
 */
package com.ixvivel.android.modules.playback.float_window;

import android.content.Context;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;

class FloatWindowOpenAction extends PlaybackFloatListener {

    final PlaybackFloatWindow owner;

    FloatWindowOpenAction(PlaybackFloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleTap() {
        // Any missing piece (no float view, no context, or no entity) makes the tap do nothing, so
        // no activity is started.
        if (owner.floatView != null
                && ((PlaybackFloatView) owner.floatView).getContext() != null
                && VideoPlayer.getInstance().getEntity() != null) {
            Context activity = ((PlaybackFloatView) owner.floatView).getContext();
            PlayBackEntity entity = VideoPlayer.getInstance().getEntity();
            PlaybackVideoActivity.Companion.startWithIndex(activity, entity, 0);
        }
    }

}
