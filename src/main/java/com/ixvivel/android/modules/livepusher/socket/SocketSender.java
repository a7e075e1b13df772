/*
 * Sends a socket message by asking a new SocketProtocol to fetch the room socket address with the
 * given type, body and reconnect flag.
 */
package com.ixvivel.android.modules.livepusher.socket;

import com.ixvivel.android.common.base.EventPoster;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.SocketProtocol;

public class SocketSender extends EventPoster {

    public SocketSender() {
        new SocketProtocol();
        new LiveRoomProtocol();
    }

    public void sendMessage(int type, String body, boolean reconnect) {
        new SocketProtocol().fetchRoomSocketAddr(type, body, reconnect);
    }
}
