package org.java_websocket.client;

import org.java_websocket.drafts.Draft;

import java.net.URI;
import java.util.Map;

/**
 * The common base of the app's sockets: a WebSocketClient with the draft, headers and connect
 * timeout given.
 */
public abstract class WrapWebSocketClient extends WebSocketClient {

    public WrapWebSocketClient(URI serverUri, Draft draft, Map<String, String> headers, int connectTimeout) {
        super(serverUri, draft, headers, connectTimeout);
    }
}
