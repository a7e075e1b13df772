/*
 * Keeps one WebSocket connection to the message server and turns its binary frames into messages
 * for the app. connect and connectUrl first call stop, which silences and closes the previous
 * ConnectionClient, then open a new one stored in the inherited socket field. The inner client
 * reports open, close and error to the caller's listener, cast to SocketConnectCallback, and
 * records each event through McWsStatistic. Decoded frames go to the inherited dispatchMessage,
 * and the onJsonMessage override posts each JSON object it receives to the default EventBus.
 */
package app.live.message;

import android.text.TextUtils;

import com.pribevel.common.event.EventWrapper;
import app.util.CommonUtils;
import com.ixvivel.android.modules.main.message.SocketConnectCallback;

import app.chat.protocol.BaseSocketClient;
import app.chat.protocol.ConnectionErrorTracker;
import app.session.UserSession;
import app.ws.stats.McWsStatistic;

import app.log.Logger;

import java.net.URI;
import java.nio.ByteBuffer;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WrapWebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * Holds at most one ConnectionClient in socket; each connect replaces it.
 */
public class MessageCenter extends BaseSocketClient {

    MessageCenter() {
        super("MessageCenter");
    }

    public interface Listener {

    }

    /**
     * A null or empty URL is ignored. A malformed one makes new URI throw; the exception is caught
     * and printed, no connection attempt is made, and the existing socket is left untouched.
     */
    public synchronized void connectUrl(String serverUrl, final boolean reconnect, Listener listener) {
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        try {
            connect(new URI(serverUrl), reconnect, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized with stop so two callers cannot replace socket at the same time. The previous
     * connection is always torn down before the new one is started.
     */
    public synchronized void connect(URI serverUri, final boolean reconnect, Listener listener) {
        if (serverUri == null) {
            return;
        }
        stop();
        McWsStatistic.onWsConnectStart(UserSession.getUserId(), serverUri.toString());
        Logger.warn("MessageCenter", "doConnect uri:" + serverUri.toString() + " reconnect:" + reconnect, null);
        socket = new ConnectionClient(serverUri, reconnect, listener);
        socket.connect();
    }

    @Override
    public synchronized void stop() {
        // reconnect and listener are cleared before closing, so the old client's onClose or
        // onError, which may still fire, neither reach the caller nor report a reconnect.
        super.stop();
        if (socket != null) {
            ConnectionClient connectionClient = (ConnectionClient) socket;
            connectionClient.reconnect = false;
            connectionClient.listener = null;
            try {
                connectionClient.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // close only starts the closing handshake, so the underlying connection is also closed
            // at once, with code -1000, without waiting for the server.
            WebSocket connection = connectionClient.getConnection();
            if (connection != null) {
                connection.closeConnection(-1000, "closeConnection directly");
            }
            socket = null;
        }
    }

    private class ConnectionClient extends WrapWebSocketClient {

        boolean reconnect;
        Listener listener;

        /**
         * Uses the RFC 6455 draft, no extra headers and a last argument of 10000.
         */
        ConnectionClient(URI serverUri, final boolean reconnect, Listener listener) {
            super(serverUri, new Draft_6455(), null, 10000);
            this.reconnect = reconnect;
            this.listener = listener;
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            if (handshakedata != null) {
                Logger.warn("MessageCenter", new StringBuilder().append("onOpen handshakedata.getHttpStatus: ")
                        .append(handshakedata.getHttpStatus()).append(" handshakedata.getHttpStatusMessage: ").append(handshakedata.getHttpStatusMessage()).toString(), null);
            }
            // The timeout check runs only while the connection is open; onClose and onError both
            // stop it.
            startTimeoutCheck();
            McWsStatistic.onWsConnectOpen(UserSession.getUserId());
            // The listener must implement SocketConnectCallback even though Listener declares no
            // methods; otherwise this cast throws.
            if (listener != null) {
                ((SocketConnectCallback) listener).onSocketOpen(reconnect);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Logger.warn("MessageCenter", "onClose code: " + code + " reason: " + reason + " remote: " + remote, null);
            stopTimeoutCheck();
            McWsStatistic.onWsConnectClose(UserSession.getUserId(), code, reason, remote);
            // protocol error, bad gateway, TLS failure or never connected
            if (code == 1002
                    || code == 1014
                    || code == 1015
                    || code == -1) {
                ConnectionErrorTracker.getInstance().onMcError(getURI());
            }
            if (listener != null) {
                ((SocketConnectCallback) listener).onSocketClose(reconnect, code, reason, remote);
            }
        }

        @Override
        public void onMessage(String message) {
            // Text frames are only logged. Only binary frames are decoded and dispatched.
            Logger.warn("MessageCenter", "onMessage String: " + message, null);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            try {
                // Any failure while decoding or dispatching is caught as Throwable and logged, so
                // it does not escape into the WebSocket client.
                String message = CommonUtils.decodePacket(bytes.array());
                Logger.warn("MessageCenter", "onMessage: " + message, null);
                dispatchMessage(message);
            } catch (Throwable e) {
                Logger.warn("MessageCenter", "onMessage error: " + e, null);
            }
        }

        @Override
        public void onError(Exception ex) {
            // errorMsg stays empty when ex is null, so the statistic is still recorded.
            String errorMsg = "";
            if (ex != null) {
                errorMsg = ex.getMessage();
                Logger.warn("MessageCenter", "onError: " + errorMsg, null);
            }
            stopTimeoutCheck();
            McWsStatistic.onWsConnectError(UserSession.getUserId(), errorMsg);
            if (listener != null) {
                ((SocketConnectCallback) listener).onSocketError(ex);
            }
        }
    }

    @Override
    protected void onJsonMessage(JSONObject data) {
        //接收到消息通过eventbus转发
        EventBus.getDefault().post(new EventWrapper<>(49157, data));
    }

}
