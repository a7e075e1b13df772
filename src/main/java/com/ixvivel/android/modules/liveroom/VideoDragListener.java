/*
 * Passes the video drag gestures of a LiveRoomActivity on to its delegates. A drag start stops the
 * bubbles, dragging, release and mode changes go to switchRoomDelegate, and a finished drag closes
 * the activity without a transition. The delegate fields are checked for null on each call, so a
 * gesture whose delegate is not set is dropped.
 */
package com.ixvivel.android.modules.liveroom;

import com.ixvivel.android.common.view.VideoDragLayout;

class VideoDragListener implements VideoDragLayout.DragListener {
    final LiveRoomActivity activity;

    VideoDragListener(LiveRoomActivity liveRoomActivity) {
        this.activity = liveRoomActivity;
    }

    @Override
    public void onDragStart() {
        if (this.activity.bubbleDelegate != null) {
            this.activity.bubbleDelegate.stopBubbles();
        }
    }

    @Override
    public void onDragEnd() {
        this.activity.finishWithoutTransition();
    }

    @Override
    public void onDragReleased(float f, int i) {
        if (this.activity.switchRoomDelegate != null) {
            this.activity.switchRoomDelegate.onSwipeRelease(f, i);
        }
    }

    @Override
    public void onDragModeChanged(int i) {
        if (this.activity.switchRoomDelegate != null) {
            this.activity.switchRoomDelegate.onReset();
        }
    }

    @Override
    public void onDragging(float f, int i) {
        if (this.activity.switchRoomDelegate != null) {
            this.activity.switchRoomDelegate.onSwipeOffset(f, i);
        }
    }
}
