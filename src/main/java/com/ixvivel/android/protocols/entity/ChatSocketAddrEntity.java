/*
 * Builds a chat WebSocket URL from a plain host, a secure host and a path, with no room id or
 * extra query parameters. The choice between wss and ws follows the same order as the room socket
 * entity but is gated by ConnectionErrorTracker's canRetryPm.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import app.chat.protocol.ConnectionErrorTracker;
import app.util.CommonUtils;

public class ChatSocketAddrEntity implements BaseEntity {
    public String server;
    public String wss_server;
    public String path;

    /**
     * Does not look at path, so a true result can still lead getWebSocketAddr to return "".
     */
    public boolean hasServerAddr() {
        return CommonUtils.isNotEmpty(server) || CommonUtils.isNotEmpty(wss_server);
    }

    public String getWebSocketAddr() {
        boolean tryWx = ConnectionErrorTracker.getInstance().canRetryPm();
        String wsurl;

        if (tryWx && CommonUtils.isNotEmpty(wss_server) && CommonUtils.isNotEmpty(path)) {
            StringBuilder sb = new StringBuilder("wss://");
            sb.append(wss_server).append(path);
            wsurl = sb.toString();
        } else if (!tryWx && CommonUtils.isEmpty(server) && CommonUtils.isNotEmpty(wss_server)
                && CommonUtils.isNotEmpty(path)) {
            StringBuilder sb = new StringBuilder("wss://");
            sb.append(wss_server).append(path);
            wsurl = sb.toString();
        } else if (CommonUtils.isNotEmpty(server) && CommonUtils.isNotEmpty(path)) {
            StringBuilder sb = new StringBuilder("ws://");
            sb.append(server).append(path);
            wsurl = sb.toString();
        } else
            wsurl =  "";
        return wsurl;
    }
}
