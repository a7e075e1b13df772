/*
 * Sends JSON requests over a WebSocket as gzip packets, one at a time, and matches each reply to
 * its callback by reqId. send queues a request and starts sendNext, which records the callback in
 * pendingRequests before sending. handleMessage removes the callback when a type 2 reply arrives,
 * and timeoutChecker, running on the main looper, answers any left too long with a timeout result.
 * Subclasses set socket, bracket the connection with startTimeoutCheck and stopTimeoutCheck, and
 * handle other messages in onJsonMessage.
 */
package app.chat.protocol;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.Logger;

import app.util.CommonUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;

public abstract class BaseSocketClient {
    protected WebSocketClient socket;
    protected String url = "";
    protected boolean sending = false;
    protected LinkedBlockingQueue<SocketRequest> sendQueue =
            new LinkedBlockingQueue<>();
    protected Map<Integer, ResponseCallback> pendingRequests = new ConcurrentHashMap<>();
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected boolean running = false;
    /**
     * Runs once a second while running. A callback started at t=0 and checked at t=10500 gets
     * RST_TIME_OUT and is removed, while one checked at exactly t=10000 waits for the next pass.
     */
    protected Runnable timeoutChecker = new Runnable() {
        @Override
        public void run() {
            Set<Integer> keys = pendingRequests.keySet();
            if (keys.size() > 0) {
                JSONObject rst = ChatMessageBuilder.buildResultResponse(ResponseCallback.RST_TIME_OUT);
                long currentTime = System.currentTimeMillis();
                for (Integer key : keys) {
                    ResponseCallback callback = pendingRequests.get(key);
                    if (null != callback) {
                        long deltaTime = currentTime - callback.requestStartTime;
                        if (deltaTime > 10000) {
                            callback.onResponse(rst);
                            pendingRequests.remove(key);
                        }
                    }
                }
            }
            // It reschedules itself only while running, so stop and stopTimeoutCheck end the loop.
            // removeCallbacks keeps a single copy queued.
            if (running) {
                handler.removeCallbacks(timeoutChecker);
                handler.postDelayed(timeoutChecker, 1000);
            }
        }
    };

    public BaseSocketClient(String url) {
        this.url = url;
    }

    private void sendNext() {
        if (!isConnected()) {
            JSONObject rst = ChatMessageBuilder.buildResultResponse(ResponseCallback.RST_NOT_CONNECT);
            for (Integer key : pendingRequests.keySet()) {
                ResponseCallback callback = pendingRequests.get(key);
                if (null != callback) {
                    callback.onResponse(rst);
                    pendingRequests.remove(key);
                }
            }
            SocketRequest socketRequest;
            while ((socketRequest = sendQueue.poll()) != null) {
                // Draining stops at the first request with reqId 0 or no callback. That request is
                // dropped, and the requests after it stay queued.
                if (socketRequest.reqId == 0) {
                    break;
                }
                ResponseCallback callback = socketRequest.callback;
                if (callback == null) {
                    break;
                }
                callback.onResponse(rst);
            }
            return;
        }
        SocketRequest socketRequest;
        if ((socketRequest = sendQueue.poll()) != null) {
            sending = true;
            // Only requests with a nonzero reqId and a callback are tracked, so only those can get
            // a reply or a timeout.
            if (socketRequest.reqId != 0) {
                if (socketRequest.callback != null) {
                    socketRequest.callback.requestStartTime = System.currentTimeMillis();
                    pendingRequests.put(socketRequest.reqId, socketRequest.callback);
                }
            }
            String content = socketRequest.toJson().toString();
            Logger.warn(url, "doSendMessage: " + content, null);
            try {
                byte[] byteArray = CommonUtils.encodeGzipPacket(content);
                socket.send(byteArray);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed send answers the tracked callback at once with RST_NOT_CONNECT, so the
                // timeout scan never sees it.
                ResponseCallback failed = pendingRequests.remove(socketRequest.reqId);
                if (failed != null) {
                    failed.onResponse(ChatMessageBuilder.buildResultResponse(ResponseCallback.RST_NOT_CONNECT));
                }
            }
            sending = false;
            // Recurses until the queue is empty, sending each queued request on the caller's
            // thread.
            sendNext();
        }
    }

    /**
     * Drops pending and queued requests without answering their callbacks. It also removes every
     * handler post, including queued dispatchMessage and sendNext runnables.
     */
    public void stop() {
        running = false;
        pendingRequests.clear();
        sendQueue.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.getConnection() != null && socket.getConnection().isOpen();
    }

    protected void startTimeoutCheck() {
        if (!running) {
            running = true;
            handler.removeCallbacks(timeoutChecker);
            handler.post(timeoutChecker);
        }
    }

    protected void stopTimeoutCheck() {
        running = false;
        handler.removeCallbacks(timeoutChecker);
        // The posted sendNext answers still-waiting callbacks on the main thread with
        // not-connected if the socket has closed. If the socket is still open, it sends what is
        // queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendNext();
            }
        });
    }

    protected void handleMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            int reqId = json.optInt("reqId");
            int type = json.optInt("type");
            // type 2 is a response to a request sent with a reqId
            if (type == 2) {
                ResponseCallback callback = pendingRequests.get(reqId);
                // Removing the callback before calling it keeps the timeout scan from answering
                // the same request. A reply whose callback already timed out finds nothing and is
                // dropped.
                if (callback != null) {
                    pendingRequests.remove(reqId);
                    callback.onResponse(json);
                }
            } else {
                onJsonMessage(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void dispatchMessage(final String message) {
        // Posting to the main looper runs message handling on the same thread as the timeout scan.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleMessage(message);
            }
        });
    }

    protected abstract void onJsonMessage(JSONObject message);

    public synchronized void send(JSONObject json, ResponseCallback callback) {
        if (json == null) {
            return;
        }
        // Each accepted request gets a fresh reqId from ChatMessageBuilder. sendNext is started
        // only when no send is in progress; otherwise the running loop picks the request up.
        if (isConnected()) {
            int reqId = ChatMessageBuilder.nextSequenceId();
            sendQueue.offer(new SocketRequest(reqId, json, callback));
            if (!sending) {
                sendNext();
            }
        } else {
            if (callback != null) {
                callback.onResponse(ChatMessageBuilder.buildResultResponse(ResponseCallback.RST_NOT_CONNECT));
            }
        }
    }
}
