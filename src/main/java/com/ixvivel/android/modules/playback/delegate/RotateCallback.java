/*
 * Turns orientation changes into player controller actions for PlaybackRotateDelegate: landscape
 * enters full screen, while portrait either hides locked controls or leaves full screen.
 */
package com.ixvivel.android.modules.playback.delegate;

import com.ixvivel.android.modules.playback.OrientationHelper;

class RotateCallback implements OrientationHelper.OrientationCallback {
    final PlaybackRotateDelegate delegate;

    RotateCallback(PlaybackRotateDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLandscape() {
        // The action is skipped within one second of the last call, or when the drag layout is
        // open. isDoubleClick runs first and updates the shared timestamp even when a later check
        // fails.
        if (!this.delegate.isDoubleClick() && (this.delegate.video_drag_layout == null || !this.delegate.video_drag_layout.isOpened()) && this.delegate.playback_controller != null) {
            this.delegate.playback_controller.ensureFullScreen();
        }
    }

    @Override
    public void onPortrait() {
        if (this.delegate.playback_controller != null) {
            if (this.delegate.playback_controller.isLocked()) {
                this.delegate.playback_controller.hideLockedControls();
            } else if (!this.delegate.isDoubleClick() && this.delegate.playback_controller != null) {
                this.delegate.playback_controller.exitFullScreenIfActive();
            }
        }
    }
}
