package com.ixvivel.android.modules.playback;

import com.ixvivel.android.common.view.VideoDragLayout;

public final class VideoDragCallback implements VideoDragLayout.DragListener {
	final PlaybackVideoActivity activity;

	VideoDragCallback(PlaybackVideoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDragReleased(float xvel, int horizontalState) {
	}

	@Override
	public void onDragModeChanged(int horizontalState) {
	}

	@Override
	public void onDragging(float top, int horizontalState) {
	}

	@Override
	public void onDragStart() {
		// Starting a drag calls handleDoubleClick, and ending one closes the activity with
		// finishWithoutTransition. Movement and release are ignored.
		this.activity.handleDoubleClick();
	}

	@Override
	public void onDragEnd() {
		this.activity.finishWithoutTransition();
	}
}
