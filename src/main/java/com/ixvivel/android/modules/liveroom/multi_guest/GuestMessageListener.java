/*
 * Forwards guest link controller messages unchanged to MultiGuestLiveDelegate. Results go to
 * handleMediaEvent, and actions, with their type and fn values, go to handleResponse.
 */
package com.ixvivel.android.modules.liveroom.multi_guest;

import com.ixvivel.android.modules.liveroom.multi_guest.control.GuestLinkController;

import org.json.JSONObject;

class GuestMessageListener implements GuestLinkController.MessageListener {
    final MultiGuestLiveDelegate delegate;

    GuestMessageListener(MultiGuestLiveDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(JSONObject json) {
        delegate.handleMediaEvent(json);
    }

    @Override
    public void onAction(String type, int fn, JSONObject json) {
        delegate.handleResponse(type, fn, json);
    }
}
