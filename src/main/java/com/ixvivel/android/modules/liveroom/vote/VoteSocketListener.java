/*
 * Forwards each socket message to the vote delegate's handler. An enterRoom command, matched
 * without regard to case, first sets up the vote API and then passes the room data on; other
 * commands are ignored.
 */
package com.ixvivel.android.modules.liveroom.vote;

import app.socket.pk.PkSocketManager;

import org.json.JSONObject;

class VoteSocketListener implements PkSocketManager.Listener {
    final RoomVoteDelegate presenter;

    VoteSocketListener(RoomVoteDelegate presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMessage(JSONObject jo) {
        presenter.handleVoteCommand(jo);
    }

    @Override
    public void onCommand(String cmd, int code, JSONObject jo) {
        if ("enterRoom".equalsIgnoreCase(cmd)) {
            presenter.initVoteApi();
            presenter.handleEnterRoom(jo);
        }
    }
}
