// Stand-in for the app's wrapper around Java-WebSocket's client (not part of the served Java-WebSocket
// 1.5.3): the sockets subclass it with WebSocketClient's own constructor and callbacks, so it adds nothing.
package org.java_websocket.client;

import org.java_websocket.drafts.Draft;

import java.net.URI;
import java.util.Map;

public abstract class WrapWebSocketClient extends WebSocketClient {

    public WrapWebSocketClient(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
        super(serverUri, protocolDraft, httpHeaders, connectTimeout);
    }
}
