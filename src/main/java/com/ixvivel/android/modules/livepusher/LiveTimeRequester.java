/*
 * RxJava consumer that the activity subscribes to its 30-second interval. Each tick value is
 * ignored, and a new cumulative-time request is sent with a callback that points back to this
 * requester.
 */
package com.ixvivel.android.modules.livepusher;

import com.ixvivel.android.protocols.LiveRoomProtocol;

import io.reactivex.functions.Consumer;

class LiveTimeRequester implements Consumer {
    final LivePusherActivity activity;

    LiveTimeRequester(LivePusherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object e) throws Exception {
        new LiveRoomProtocol().loadCumulativeTime(new LiveTimeCallback(this));
    }
}
