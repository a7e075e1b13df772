/*
 * The certificate settings are only stored here. useSelfSignedCertificate and
 * addTrustedCertificate fill fields that connectWebSocket never reads, so a wss address gets the
 * platform's default trust. The Kurento client instead builds the websocket's TLS setup from these
 * settings.
 */
package fi.torrarex.nubomedia.kurentoroomclientandroid;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fi.torrarex.nubomedia.utilitiesandroid.LooperExecutor;

/**
 * Stand-in for the Kurento room client: JSON-RPC 2.0 over a websocket to the room server. Each
 * send names its request id; the answer comes back to the listener as a RoomResponse (with the
 * method of that request) or a RoomError, and messages without id as RoomNotifications, all on
 * the executor's thread.
 */
public class KurentoRoomAPI extends KurentoAPI {

    public enum Method {
        JOIN_ROOM("joinRoom"),
        PUBLISH_VIDEO("publishVideo"),
        UNPUBLISH_VIDEO("unpublishVideo"),
        RECEIVE_VIDEO_FROM("receiveVideoFrom"),
        ON_ICE_CANDIDATE("onIceCandidate"),
        LEAVE_ROOM("leaveRoom"),
        CLOSE_LIVE("closeLive");

        final String rpcName;

        Method(String rpcName) {
            this.rpcName = rpcName;
        }
    }

    private final LooperExecutor executor;
    private final String uri;
    private final RoomListener listener;
    private final Map<Integer, Method> pending = new HashMap<>();
    private final Map<String, Certificate> trusted = new HashMap<>();
    private boolean selfSigned;
    private WebSocketClient client;

    public KurentoRoomAPI(LooperExecutor executor, String uri, RoomListener listener) {
        this.executor = executor;
        this.uri = uri;
        this.listener = listener;
    }

    public void useSelfSignedCertificate(boolean use) {
        selfSigned = use;
    }

    public void addTrustedCertificate(String alias, Certificate certificate) {
        trusted.put(alias, certificate);
    }

    public synchronized boolean isWebSocketConnected() {
        return client != null && client.isOpen();
    }

    public synchronized void connectWebSocket() {
        if (isWebSocketConnected()) {
            return;
        }
        try {
            client = new WebSocketClient(new URI(uri)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRoomConnected();
                        }
                    });
                }

                @Override
                public void onMessage(String message) {
                    received(message);
                }

                @Override
                public void onClose(final int code, final String reason, final boolean remote) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRoomDisconnected(code, reason, remote);
                        }
                    });
                }

                @Override
                public void onError(Exception ex) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWebSocketError();
                        }
                    });
                }
            };
            // Only pingPongMaxTime is used, cut to whole seconds: the default 13000 gives 13, and
            // anything under 2000 gives 1. pingInterval is never read. Java-WebSocket pings on
            // this one timeout, not every pingInterval ms as the Kurento client's keep-alive
            // settings describe.
            client.setConnectionLostTimeout((int) Math.max(1, pingPongMaxTime / 1000));
            client.connect();
        } catch (Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onWebSocketError();
                }
            });
        }
    }

    public synchronized void disconnectWebSocket() {
        if (client != null) {
            client.close();
            client = null;
        }
    }

    private void post(Runnable runnable) {
        executor.execute(runnable);
    }

    public void sendJoinRoom(String user, String room, String channelId, boolean dataChannels, int isReconnect,
                             int type, String hostLinkId, JSONObject commParams, int id) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("user", user);
        params.put("room", room);
        params.put("channelId", channelId);
        params.put("dataChannels", dataChannels);
        params.put("isReconnect", isReconnect);
        params.put("type", type);
        params.put("hostLinkId", hostLinkId);
        if (commParams != null) {
            params.put("commParams", commParams);
        }
        send(Method.JOIN_ROOM, params, id);
    }

    public void sendPublishVideo(String sdpOffer, boolean doLoopback, int type, int id) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("sdpOffer", sdpOffer);
        params.put("doLoopback", doLoopback);
        params.put("type", type);
        send(Method.PUBLISH_VIDEO, params, id);
    }

    public void sendReceiveVideoFrom(String user, String streamId, String sdpOffer, int id) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("sender", user + "_" + streamId);
        params.put("sdpOffer", sdpOffer);
        send(Method.RECEIVE_VIDEO_FROM, params, id);
    }

    public void sendOnIceCandidate(String endpointName, String candidate, String sdpMid, String sdpMLineIndex, int id) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("endpointName", endpointName);
        params.put("candidate", candidate);
        params.put("sdpMid", sdpMid);
        params.put("sdpMLineIndex", sdpMLineIndex);
        send(Method.ON_ICE_CANDIDATE, params, id);
    }

    public void sendLeaveRoom(int id) {
        send(Method.LEAVE_ROOM, new LinkedHashMap<String, Object>(), id);
    }

    public void sendCloseLive(String progId, int id) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("progId", progId);
        send(Method.CLOSE_LIVE, params, id);
    }

    private synchronized void send(Method method, Map<String, Object> params, int id) {
        if (!isWebSocketConnected()) {
            return;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("jsonrpc", "2.0");
            request.put("method", method.rpcName);
            request.put("params", new JSONObject(params));
            request.put("id", id);
            pending.put(id, method);
            client.send(request.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void received(String message) {
        try {
            final JSONObject json = new JSONObject(message);
            if (!json.has("id") || json.isNull("id")) {
                final RoomNotification notification = new RoomNotification(json.optString("method"),
                        toMap(json.optJSONObject("params")));
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRoomNotification(notification);
                    }
                });
                return;
            }
            final int id = json.getInt("id");
            final Method method;
            synchronized (this) {
                method = pending.remove(id);
            }
            if (json.has("error")) {
                JSONObject error = json.getJSONObject("error");
                final RoomError roomError = new RoomError(id, error.optInt("code"), error.optString("message"),
                        error.has("data") ? error.get("data").toString() : null);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRoomError(roomError);
                    }
                });
                return;
            }
            JSONObject result = json.optJSONObject("result");
            Map<String, List<Object>> values = new LinkedHashMap<>();
            Map<String, Boolean> users = null;
            if (result != null) {
                Iterator<String> keys = result.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    List<Object> list = new ArrayList<>();
                    Object value = result.get(key);
                    if (value instanceof JSONArray) {
                        JSONArray array = (JSONArray) value;
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.get(i));
                        }
                    } else {
                        list.add(value);
                    }
                    values.put(key, list);
                }
                if (method == Method.JOIN_ROOM) {
                    users = new LinkedHashMap<>();
                    JSONArray peers = result.optJSONArray("value");
                    for (int i = 0; peers != null && i < peers.length(); i++) {
                        JSONObject peer = peers.getJSONObject(i);
                        JSONArray streams = peer.optJSONArray("streams");
                        users.put(peer.getString("id"), streams != null && streams.length() > 0);
                    }
                }
            }
            final RoomResponse response = new RoomResponse(id, method, values, users);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRoomResponse(response);
                }
            });
        } catch (JSONException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onWebSocketError();
                }
            });
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.get(key));
        }
        return map;
    }
}
