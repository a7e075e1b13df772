/*
 * Binds the player controller and drag layout of PlaybackRotateDelegate by id and nulls them on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.ixvivel.android.modules.playback.delegate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.VideoDragLayout;
import com.ixvivel.android.modules.playback.player_v2.PlaybackVideoPlayerController;

public class PlaybackRotateDelegate_ViewBinding implements Unbinder {
    private PlaybackRotateDelegate target;

    public PlaybackRotateDelegate_ViewBinding(PlaybackRotateDelegate target, View source) {
        this.target = target;
        // Both lookups are required, so a layout missing either id fails here instead of leaving a
        // null field.
        target.playback_controller = Utils.findRequiredViewAsType(source, R.id.playback_controller, "field 'playback_controller'", PlaybackVideoPlayerController.class);
        target.video_drag_layout = Utils.findRequiredViewAsType(source, R.id.video_drag_layout, "field 'video_drag_layout'", VideoDragLayout.class);
    }

    @Override
    public void unbind() {
        PlaybackRotateDelegate target = this.target;
        if (target != null) {
            // Clearing target first is what lets a second unbind be detected.
            this.target = null;
            target.playback_controller = null;
            target.video_drag_layout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
