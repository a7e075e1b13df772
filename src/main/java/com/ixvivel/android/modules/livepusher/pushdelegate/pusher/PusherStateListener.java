/*
 * Receives a pusher's state, as an int, each time it changes.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

public interface PusherStateListener {
    void onStateChanged(final int state);
}
