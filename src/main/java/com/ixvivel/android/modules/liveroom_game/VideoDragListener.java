/*
 * Relays drag callbacks from the video drag layout to the live-room activity: a drag start toggles
 * the controllers and the voice-only mode, a finished drag closes the activity without a
 * transition, and the other callbacks do nothing.
 */
package com.ixvivel.android.modules.liveroom_game;

import com.ixvivel.android.common.view.VideoDragLayout;

class VideoDragListener implements VideoDragLayout.DragListener {
    final GameLiveRoomActivity activity;

    VideoDragListener(GameLiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStart() {
        activity.toggleControllers();
        // When the trailer delegate is absent, only the controllers are toggled.
        if (activity.trailerDelegate != null) {
            activity.trailerDelegate.onVoiceOnlyToggled();
        }
    }

    @Override
    public void onDragging(float percent, int dragMode) {}

    @Override
    public void onDragModeChanged(int mode) {}

    @Override
    public void onDragReleased(float releasedVelocity, int dragMode) {}

    @Override
    public void onDragEnd() {
        activity.finishWithoutTransition();
    }
}
