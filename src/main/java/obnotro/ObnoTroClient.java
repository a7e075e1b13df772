/*
 * Holds one WebSocket to a chat message server and turns its events into statistics, logs and
 * callbacks. Each connect first stops the previous connection, then creates an inner connection
 * that keeps the caller's callback. Open, close and error events go to that callback. Binary
 * frames are decoded and passed to BaseSocketClient.dispatchMessage, and the JSON that comes back
 * through onJsonMessage is posted on the EventBus. The timeout check started on open is stopped on
 * close or error.
 */
package obnotro;

import android.text.TextUtils;

import com.pribevel.common.event.EventWrapper;
import app.util.CommonUtils;
import com.ixvivel.android.modules.main.privatechat.SocketConnectionListener;

import app.chat.protocol.BaseSocketClient;
import app.chat.protocol.ConnectionErrorTracker;
import app.log.Logger;
import app.session.UserSession;
import app.util.common.AppUtils;
import app.ws.stats.PriWsStatistic;

import java.net.URI;
import java.nio.ByteBuffer;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WrapWebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * 消息Web Socket 连接
 *
 */
public class ObnoTroClient extends BaseSocketClient {

    private static final String TAG = "ObnoTroClient";

    public ObnoTroClient() {
        super(TAG);
    }

    /**
     * A blank URL returns silently, and a string that does not parse as a URI is only printed, so
     * the callback is never called in either case.
     */
    public synchronized void connect(String wsUrl, final ObnoTroCallback callback) {
        if(TextUtils.isEmpty(wsUrl)) {
            return;
        }

        try {
            URI uri = new URI(wsUrl);
            connect(uri, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing connection. stop() detaches and tears down the old socket first, so at
     * most one ObnoTroConnection is held and the old one's events no longer reach its listener.
     * The callback must also implement SocketConnectionListener, because open, close and error
     * cast it to that type.
     */
    public synchronized void connect(final URI uri, final ObnoTroCallback callback) {
        if(uri == null) {
            return;
        }

        stop();

        Logger.warn(TAG, "doConnect uri:" + uri.toString(), null);
        PriWsStatistic.onWsConnectStart(UserSession.getUserId(), uri.toString());
        socket = new ObnoTroConnection(uri, callback);
        socket.connect();
    }

    @Override
    public synchronized void stop() {
        // The base class is stopped first, then the inner connection is torn down below.
        super.stop();

        if(socket != null) {
            ObnoTroConnection connection = (ObnoTroConnection) socket;
            // Cleared before close() so the close event this raises is not passed to the caller's
            // callback.
            connection.listener = null;
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            WebSocket ws = connection.getConnection();
            if(ws != null) {
                // After the normal close, any underlying WebSocket is also dropped directly with
                // code -1000.
                ws.closeConnection(-1000, "closeConnection directly");
            }
            socket = null;
        }
    }

    @Override
    protected void onJsonMessage(JSONObject jsonMessage) {
        // Every decoded JSON message is posted wrapped with event id 49158, with no filtering
        // here.
        EventBus.getDefault().post(new EventWrapper<>(49158, jsonMessage));
    }

    private class ObnoTroConnection extends WrapWebSocketClient {

        ObnoTroCallback listener;

        ObnoTroConnection(URI serverUri, final ObnoTroCallback callback) {
            // Uses the RFC 6455 draft; the callback is kept in a field so stop() can detach it
            // later.
            super(serverUri, new Draft_6455(), null, 10000);
            this.listener = callback;
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Logger.warn(TAG, "onClose code: " + code + " reason: " + reason + " remote: " + remote, null);
            stopTimeoutCheck();
            PriWsStatistic.onWsConnectClose(UserSession.getUserId(), code, reason, remote);
            // These close codes are also reported to ConnectionErrorTracker with this connection's
            // URI; other codes only go to the statistics.
            if (code == 1002
                    || code == 1014
                    || code == 1015
                    || code == -1) {
                ConnectionErrorTracker.getInstance().onPmError(getURI());
            }
            if (listener != null) {
                ((SocketConnectionListener) listener).onClose(code, reason, remote);
            }
        }

        @Override
        public void onError(Exception ex) {
            // Stays empty when ex is null; otherwise it is whatever getMessage() returns.
            String message = "";
            if(ex != null) {
                message = ex.getMessage();
                Logger.warn(TAG, "onError: " + message, null);
            }
            stopTimeoutCheck();
            PriWsStatistic.onWsConnectError(UserSession.getUserId(), message);
            if (listener != null) {
                ((SocketConnectionListener) listener).onError(ex);
            }
        }

        @Override
        public void onMessage(String message) {

        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            // Binary frames are decoded to text, logged, then handed to the base class for
            // parsing.
            String message = CommonUtils.decodePacket(bytes.array());
            Logger.warn(TAG, "onMessage: " + message, null);
            dispatchMessage(message);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            if(handshakedata != null) {
                Logger.warn(TAG, AppUtils.newBuilderString("onOpen handshakedata.getHttpStatus: ").append(handshakedata.getHttpStatus()).append(" handshakedata.getHttpStatusMessage: ").append(handshakedata.getHttpStatusMessage()).toString(), null);
            }
            // The timeout check runs only while the connection is open; onClose and onError stop
            // it.
            startTimeoutCheck();
            PriWsStatistic.onWsConnectOpen(UserSession.getUserId());
            if (listener != null) {
                ((SocketConnectionListener) listener).onOpen();
            }
        }
    }

    /**
     * The default methods route the listener's onOpen and onClose to onConnected and
     * onDisconnected, passing the close arguments through unchanged.
     */
    public interface ObnoTroCallback extends SocketConnectionListener {

        void onConnected();

        void onDisconnected(int code, String reason, boolean remote);

        @Override
        default void onOpen() {
            onConnected();
        }

        @Override
        default void onClose(int code, String reason, boolean remote) {
            onDisconnected(code, reason, remote);
        }
    }
}
