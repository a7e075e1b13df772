/*
 * Receives the server's cumulative live time and writes it into the activity's liveSeconds, so the
 * one-second clock continues from the server value. Failures are ignored and the local count keeps
 * running.
 */
package com.ixvivel.android.modules.livepusher;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.HostLiveTimeEntity;

class LiveTimeCallback implements LiveRoomProtocol.CumulativeTimeCallback {
    final LiveTimeRequester requester;

    LiveTimeCallback(LiveTimeRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onSuccess(HostLiveTimeEntity entity) {
        // A null entity or a missing handler leaves the local count unchanged.
        if (entity != null && requester.activity.handler != null) {
            requester.activity.liveSeconds = entity.cumulative_time;
        }
    }

    @Override
    public void onFail(FailEntity error) {

    }
}
