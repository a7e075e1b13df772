/*
 * Receives the cumulative live time requested by LiveTimeRequester and stores it in the capture
 * delegate's elapsedSeconds. Failures are ignored and leave the previous value.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.HostLiveTimeEntity;

class HostLiveTimeListener implements LiveRoomProtocol.CumulativeTimeCallback {

    final LiveTimeRequester owner;

    HostLiveTimeListener(LiveTimeRequester requester) {
        owner = requester;
    }

    @Override
    public void onSuccess(HostLiveTimeEntity data) {
        // Nothing is written if the response is null or the capture delegate's handler is already
        // null.
        if(data != null && owner.screenCapture.handler != null) {
            owner.screenCapture.elapsedSeconds = data.cumulative_time;
        }
    }

    @Override
    public void onFail(FailEntity entity) {}
}
