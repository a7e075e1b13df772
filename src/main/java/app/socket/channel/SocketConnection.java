/*
 * Owns one WebSocket for a Channel and matches JSON requests to their replies. send numbers each
 * request and queues it. flushQueue writes queued requests one at a time as gzip packets after
 * storing their callbacks in pending under req_id, and handleMessage answers a callback when a
 * type 2 reply carries the same req_id. Frame handling, the timeout checker and the close-time
 * flush all run as posts to the main-looper handler. WsClient reports open, error and close to the
 * Channel and starts or stops the checker, which fails requests older than ten seconds with -500.
 */
package app.socket.channel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.chat.protocol.ChatMessageBuilder;
import app.chat.protocol.ConnectionErrorTracker;
import app.chat.protocol.ResponseCallback;
import app.chat.protocol.SocketChannel;
import app.log.Logger;
import app.util.CommonUtils;
import com.pribevel.subscribe.PacketCodec;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WrapWebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class SocketConnection {
    /**
     * Requests accepted by send but not yet written; flushQueue takes them in arrival order.
     */
    private LinkedBlockingQueue<QueuedMessage> queue = new LinkedBlockingQueue<>();
    /**
     * Callbacks of written requests keyed by req_id, removed by the reply, the timeout checker, a
     * failed write, the close flush or close.
     */
    private Map<Integer, ResponseCallback> pending = new ConcurrentHashMap<>();
    /**
     * Posts to the main looper, so handleMessage, the checker and the close-time flush run one at
     * a time on that thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String url;

    class WsClient extends WrapWebSocketClient {

        WsClient(URI uri) {
            super(uri, new Draft_6455(), null, 10000);
        }

        // outer connection that handles the received messages
        SocketConnection getOwner() {
            return SocketConnection.this;
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            if (null != handshakedata) {
                Logger.warn("WeexWs", "onOpen" + " handshakedata.getHttpStatus: " + handshakedata.getHttpStatus() + " handshakedata.getHttpStatusMessage: " + handshakedata.getHttpStatusMessage(), null);
            }
            // The checker is posted only once per open. onError and onClose reset the flag and
            // remove the checker; MessageTasks that have not run yet still run.
            if (!timerRunning) {
                timerRunning = true;
                handler.removeCallbacks(timeoutChecker);
                handler.post(timeoutChecker);
            }

            // resume clears the channel's started flag, ending the connect that subscribe began.
            channel.resume();
        }

        @Override
        public void onError(Exception ex) {
            if (ex != null) {
                Logger.warn("WeexWs", "onError" + ": " + ex.getMessage(), null);
            }
            timerRunning = false;
            handler.removeCallbacks(timeoutChecker);
            String message = ex == null ? "" : ex.getMessage();
            channel.broadcast(message);
        }

        @Override
        public void onMessage(String message) {
            Logger.println(Log.WARN, "WeexWs", "onMessage" + " string : " + message, null);
            // Posting moves reply matching and subscriber callbacks off the socket's thread onto
            // the main thread.
            handler.post(new MessageTask(this, message));
        }

        @Override
        public void onMessage(ByteBuffer s) {
            // Binary frames are turned into text by PacketCodec and then take the same path as
            // text frames.
            String message = PacketCodec.decodePacket(s.array());
            Logger.println(Log.WARN, "WeexWs", "onMessage" + ": " + message, null);

            handler.post(new MessageTask(this, message));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Logger.warn("WeexWs", "onClose" + " code: " + code + " reason: " + reason + " remote: " + remote, null);

            timerRunning = false;
            handler.removeCallbacks(timeoutChecker);
            // If isOpen is false when this post runs, flushQueue answers pending and queued
            // requests with -404 instead of writing them.
            handler.post(new Runnable() {
                public void run() {
                    flushQueue();
                }
            });
            // 1002, 1014 and 1015 are the RFC 6455 close codes for protocol error, bad gateway and
            // failed TLS handshake; these and -1 are reported to the error tracker.
            if (code == 1002 ||
                    code == 1014 ||
                    code == 1015 ||
                    code == -1
            ) {
                ConnectionErrorTracker.getInstance().onWxError(this.getURI());
            }

            channel.pause();
        }
    }
    private Channel channel;
    private WsClient socket;
    private Runnable timeoutChecker = new Runnable() {

        public void run() {
            Set<Integer> set = pending.keySet();
            if (set.size() > 0) {
                JSONObject jo = ChatMessageBuilder.buildResultResponse(-500);
                long now = System.currentTimeMillis();
                for (Integer id : set) {
                    ResponseCallback cb = pending.get(id);
                    if (cb != null) {
                        // Example: a request written at t=0 and checked at t=10500 is answered
                        // -500 and removed; at t=10000 it waits for the next run.
                        if (now - cb.requestStartTime > 10000) {
                            cb.onResponse(jo);
                            pending.remove(id);
                        }
                    }
                }
            }

            {
                if (timerRunning) {
                    // Removing before re-posting keeps a single posted copy of the checker, which
                    // repeats every 1000 ms until onError or onClose clears timerRunning.
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };
    private boolean timerRunning = false;
    private boolean sending = false;


    SocketConnection(Channel parent, String url) {
        channel = parent;
        this.url = url;
    }

    private void flushQueue() {
        if (!isOpen()) {
            // Closed branch: pending callbacks are answered -404 and removed, then queued requests
            // are answered the same way.
            JSONObject jo = ChatMessageBuilder.buildResultResponse(-404);

            Set<Integer> set = pending.keySet();
            for (Integer id : set) {
                ResponseCallback cb = pending.get(id);
                if (cb != null) {
                    cb.onResponse(jo);
                    pending.remove(id);
                }
            }

            while (true) {
                QueuedMessage pack = queue.poll();
                if (pack == null) {
                    break;
                }
                // Draining stops at the first message with id 0 or without a callback; that
                // message is already taken off the queue and later ones stay queued.
                if (pack.id == 0) {
                    break;
                }
                if (pack.callback != null) {
                    pack.callback.onResponse(jo);
                } else {
                    break;
                }

            }

            return;
        }

        QueuedMessage pack = queue.poll();
        if (pack != null) {
            sending = true;
            // The callback enters pending before the write and its start time is taken here, so
            // the ten-second timeout counts from the write, not from send.
            if (pack.id != 0 && pack.callback != null) {
                pack.callback.requestStartTime = System.currentTimeMillis();
                pending.put(pack.id, pack.callback);
            }

            if (pack.id != 0 && pack.callback != null) {
                try {
                    // req_id lets handleMessage find this callback when the reply comes back.
                    pack.body.put("req_id", pack.id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String msg = pack.body.toString();
            Logger.warn("WeexWs", "doSendMessage: " + msg, null);
            try {
                byte[] bytes = PacketCodec.encodeGzipPacket(msg);
                socket.send(bytes);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn("WeexWs", "doSendMessage err: " + e.getMessage(), null);
                // A failed write is answered -404 at once instead of waiting for the timeout.
                ResponseCallback failed = pending.remove(pack.id);
                if (failed != null) {
                    failed.onResponse(ChatMessageBuilder.buildResultResponse(-404));
                }
            }
            sending = false;
            // Recurses until poll returns null, so one call drains the whole queue, one stack
            // level per message.
            flushQueue();
        }
    }

    /**
     * Queued and pending callbacks are dropped without being called. Setting socket to null makes
     * isOpen false from here on.
     */
    public void close() {
        queue.clear();
        pending.clear();
        if (socket != null) {
            socket.close();
            WebSocket conn = socket.getConnection();
            if (null != conn) {
                conn.closeConnection(-1000, "closeConnection directly");
            }
            socket = null;
        }
    }

    public boolean isOpen() {
        return socket != null && socket.getConnection() != null && socket.getConnection().isOpen();
    }

    /**
     * Closing the previous socket first also drops its queued and pending callbacks silently.
     */
    public void connect() {
        if (socket != null) {
            close();
        }
        try {
            Logger.warn("WeexWs", "connect: "+url, null);
            socket = new WsClient(new URI(url));
            // A bad URI throws before socket is assigned, leaving socket null, so isOpen stays
            // false and send answers -404.
            socket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void send(JSONObject jo, SocketChannel.Callback2 callback) {
        if (null == jo) {
            return;
        }
        final CallbackResponse kb = new CallbackResponse(jo, callback);
        if (isOpen()) {
            // Requests are queued only while the socket is open; during a connect still in
            // progress they are answered -404 at once on the caller's thread.
            int id = ChatMessageBuilder.nextSequenceId();

            queue.offer(new QueuedMessage(id, jo, kb));
            // sending is set while a message is being written, so a send arriving then only
            // enqueues.
            if (!sending) {
                flushQueue();
            }
        } else {
            kb.onResponse(ChatMessageBuilder.buildResultResponse(-404));
        }
    }

    private class QueuedMessage {
        public QueuedMessage(int i, JSONObject jo, ResponseCallback cb) {
            this.id = i;
            this.body = jo;
            this.callback = cb;
        }

        public int id;
        public JSONObject body;
        public ResponseCallback callback;
    }

    void handleMessage(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }

        try {
            JSONObject objMessage = new JSONObject(s);
            if (CommonUtils.isNotEmpty(url)) {
                objMessage.put("ws_url", url);
            }

            // optInt yields 0 when req_id or type is absent or not numeric.
            int reqId = objMessage.optInt("req_id");

            int type = objMessage.optInt("type");
            // Type 2 is a reply: it answers and removes the matching pending callback once; a
            // reply whose request already timed out or failed finds nothing and is dropped.
            if (type == 2) {
                ResponseCallback cb = pending.get(reqId);
                if (cb != null) {
                    pending.remove(reqId);
                    cb.onResponse(objMessage);
                }
            } else {

                // Every other type goes to all subscribers through broadcastError.
                channel.broadcastError(objMessage.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapts the caller's Callback2 to ResponseCallback; with a null Callback2 responses are
     * discarded.
     */
    private class CallbackResponse extends ResponseCallback {
        private SocketChannel.Callback2 callback;
        CallbackResponse(JSONObject requestBody, SocketChannel.Callback2 cb) {
            requestBody.optString("cmd");
            this.callback = cb;
        }

        @Override
        public void onResponse(JSONObject response) {
            if (callback != null) {
                callback.onResult(response);
            }
        }
    }
}
