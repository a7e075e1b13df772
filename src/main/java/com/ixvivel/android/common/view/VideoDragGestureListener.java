/*
 * Gesture listener for VideoDragLayout. It acts only on a single tap, which calls
 * listener.onDragStart if a listener is set. Every other callback does nothing and returns false.
 */
package com.ixvivel.android.common.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VideoDragGestureListener implements GestureDetector.OnGestureListener {

    final VideoDragLayout layout;

    VideoDragGestureListener(VideoDragLayout videoDragLayout) {
        this.layout = videoDragLayout;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (this.layout.listener != null) {
            this.layout.listener.onDragStart();
        }
        // Returning false reports the tap as not consumed to whoever calls the detector's
        // onTouchEvent.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent startEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // The detector's onTouchEvent returns this false for the down event, so the down is
        // reported as not consumed.
        return false;
    }
}
