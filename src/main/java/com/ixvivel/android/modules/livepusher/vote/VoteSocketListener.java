/*
 * Routes socket traffic to the delegate: plain messages all go to vote handling, and of the
 * commands only enterRoom is acted on.
 */
package com.ixvivel.android.modules.livepusher.vote;

import app.socket.pk.PkSocketManager;

import org.json.JSONObject;

class VoteSocketListener implements PkSocketManager.Listener {
    final HostVoteDelegate delegate;

    VoteSocketListener(HostVoteDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCommand(String s, int code, JSONObject msg) {
        // The command name is matched ignoring case, so "ENTERROOM" also qualifies.
        if ("enterRoom".equalsIgnoreCase(s)) {
            // The vote API is initialized before the enter-room result is handled.
            this.delegate.initVoteApi();
            this.delegate.handleEnterRoomResult(msg);
        }
    }

    @Override
    public void onMessage(JSONObject msg) {
        this.delegate.handleVoteMessage(msg);
    }
}
