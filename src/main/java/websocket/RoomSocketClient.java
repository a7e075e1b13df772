/*
 * Keeps one WebSocket to a room server, tagged with a room id and a reconnect flag that every
 * callback receives back. connect stops any previous connection before opening a new one. stop
 * detaches the callback and turns reconnect off before closing, so events from a replaced
 * connection do not reach the caller. Decoded binary frames go to
 * BaseSocketClient.dispatchMessage, and the resulting JSON gets a unique id and is posted on the
 * EventBus.
 */
package websocket;

import android.text.TextUtils;

import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.GuestInfoManager;

import app.chat.protocol.BaseSocketClient;
import app.chat.protocol.ConnectionErrorTracker;
import app.log.Logger;
import app.util.CommonUtils;
import app.util.common.AppUtils;
import app.ws.stats.ImWsStatistic;

import java.net.URI;
import java.nio.ByteBuffer;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WrapWebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomSocketClient extends BaseSocketClient {

    private static final String TAG = "WebSocket";

    /**
     * Package-private: only code in this package can create one.
     */
    RoomSocketClient() {
        super(TAG);
    }

    /**
     * Blank URLs return silently and unparsable ones are only printed, so no callback fires for
     * either.
     */
    public synchronized void connect(String wsUrl, int roomId, boolean reconnect, final RoomSocketCallback callback) {
        if(TextUtils.isEmpty(wsUrl)) {
            return;
        }

        try {
            URI uri = new URI(wsUrl);
            connect(uri, roomId, reconnect, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void connect(final URI uri, int roomId, boolean reconnect, final RoomSocketCallback callback) {
        if(uri == null) {
            return;
        }

        // Stopping first keeps at most one connection and detaches the old one's callback before
        // the new one is created.
        stop();
        ImWsStatistic.onWsConnectStart(roomId, uri.toString());
        Logger.warn(TAG, "doConnect uri:" + uri.toString() + " roomId:" + roomId + " reconnect:" + reconnect, null);
        socket = new RoomSocketConnection(uri, roomId, reconnect, callback);
        socket.connect();
    }

    @Override
    public synchronized void stop() {
        super.stop();

        if(socket != null) {
            RoomSocketConnection connection = (RoomSocketConnection) socket;

            // Both are cleared before close() so the close event it raises reaches no callback.
            connection.reconnect = false;
            connection.callback = null;
            connection.close();

            WebSocket ws = connection.getConnection();
            if(ws != null) {
                // After the normal close, any underlying WebSocket is also dropped directly with
                // code -1000.
                ws.closeConnection(-1000, "closeConnection directly");
            }

            // Zeroed so any later statistics from this discarded connection carry room id 0.
            connection.roomId = 0;
            socket = null;
        }
    }

    @Override
    protected void onJsonMessage(JSONObject jsonMessage) {
        if (jsonMessage != null) {
            try {
                // The id is the MD5 of the message text joined with the cloud time, so identical
                // messages at different times get different ids; a failed put is printed and the
                // message is posted without the id.
                jsonMessage.put("tts_uniqueId", CommonUtils.md5(jsonMessage.toString() + GuestInfoManager.getCloudTime()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Posted even when jsonMessage is null.
        EventBus.getDefault().post(new EventWrapper<>(49153, jsonMessage));
    }

    /**
     * roomId and reconnect are the values given to connect, passed back so the caller can tell
     * which attempt raised the event.
     */
    public interface RoomSocketCallback {
        void onOpen(int roomId, boolean reconnect);
        void onClose(int roomId, boolean reconnect, int code, String reason, boolean remote);
        void onError(int roomId, boolean reconnect, Exception ex);
    }

    private class RoomSocketConnection extends WrapWebSocketClient {

        /**
         * Not final, so stop() can reset them on a connection that is being discarded.
         */
        int roomId;
        boolean reconnect;
        RoomSocketCallback callback;

        RoomSocketConnection(URI serverUri, int roomId, boolean reconnect, final RoomSocketCallback callback) {
            super(serverUri, new Draft_6455(), null, 10000);
            this.roomId = roomId;
            this.reconnect = reconnect;
            this.callback = callback;
        }

        @Override
        public void onMessage(String message) {
            // Text frames are only logged, never dispatched.
            Logger.warn(TAG, "onMessage String: " + message, null);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            String message = app.util.CommonUtils.decodePacket(bytes.array());
            if (message != null) {
                // A message containing any of these names anywhere, for example one that mentions
                // onLove, is logged at verbose level instead of warn.
                if (!message.contains("onGoldboxProcess")
                        && !message.contains("onActivity")
                        && !message.contains("onLove")) {

                    Logger.warn(TAG, "onMessage: " + message, null);
                } else {
                    Logger.verbose(TAG, "onMessage: " + message);
                }
            }
            // dispatchMessage is called even when decoding returned null.
            dispatchMessage(message);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            if(handshakedata != null) {
                Logger.warn(TAG, AppUtils.newBuilderString("onOpen handshakedata.getHttpStatus: ").append(handshakedata.getHttpStatus()).append(" handshakedata.getHttpStatusMessage: ").append(handshakedata.getHttpStatusMessage()).toString(), null);
            }
            startTimeoutCheck();
            ImWsStatistic.onWsConnectOpen(roomId);
            if (callback != null) {
                callback.onOpen(roomId, reconnect);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Logger.warn(TAG, "onClose code: " + code + " reason: " + reason + " remote: " + remote, null);
            stopTimeoutCheck();
            ImWsStatistic.onWsConnectClose(roomId, code, reason, remote);
            if (code == 1002
                    || code == 1014
                    || code == 1015
                    || code == -1) {
                // Unlike other close codes, these are also reported to ConnectionErrorTracker as
                // IM errors with this connection's URI.
                ConnectionErrorTracker.getInstance().onImError(getURI());
            }
            if (callback != null) {
                callback.onClose(roomId, reconnect, code, reason, remote);
            }
        }

        @Override
        public void onError(Exception ex) {
            String message = "";
            if(ex != null) {
                message = ex.getMessage();
                Logger.warn(TAG, "onError: " + message, null);
            }
            // An error, like a close, stops the timeout check started in onOpen.
            stopTimeoutCheck();
            ImWsStatistic.onWsConnectError(roomId, message);
            if (callback != null) {
                callback.onError(roomId, reconnect, ex);
            }
        }
    }
}
