/*
 * Relays camera-toggle callbacks to MultiGuestLiveDelegate. A state change flips menu visibility
 * and posts event 16433 carrying the flag, and a camera request posts event id 16428 and forwards
 * the session user's camera status.
 */
package com.ixvivel.android.modules.liveroom.multi_guest;

import android.view.View;

import app.session.UserSession;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.modules.liveroom.multi_guest.camera.CameraToggleController.OnCameraCallback;

class CameraCallback implements OnCameraCallback {
    final MultiGuestLiveDelegate delegate;

    CameraCallback(MultiGuestLiveDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCameraStateChanged(boolean show) {
        // Visibility is the inverse of show: true gives GONE and false gives VISIBLE.
        delegate.setMenuVisibility(show ? View.GONE : View.VISIBLE);
        delegate.postEvent(new EventWrapper<>(16433, show));
    }

    @Override
    public void onCameraRequest(int enable) {
        delegate.postEventId(16428);
        // Skipped when there is no guest room controller, although the event above is still
        // posted.
        if (delegate.getGuestRoomController() != null) {
            delegate.getGuestRoomController().setCameraStatus(UserSession.getUserId(), enable);
        }
    }
}
