/*
 * Callbacks from the float view: a single tap must be handled, while drag start and end default to
 * no-ops.
 */
package com.ixvivel.android.modules.playback.float_window;

public abstract class PlaybackFloatListener {

    public abstract void onSingleTap();

    public void onDragStart() {

    }

    public void onDragEnd() {

    }
}
