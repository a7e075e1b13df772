// Stand-in server (see StandInServer): the RTC signalling server of the host link and PK rooms, a
// JSON-RPC 2.0 websocket on 127.0.0.1. Rooms are kept in memory: joinRoom (refused with 104 when the
// name is already in the room) answers the other participants (and who of them publishes) and tells
// them participantJoined; publishVideo and receiveVideoFrom answer an SDP answer made from the offer;
// onIceCandidate is acknowledged; leaveRoom and a closed socket tell the others participantLeft.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class KurentoRoomSocket extends WebSocketServer {

    private static final class Member {
        String name;
        String room;
        boolean publishing;
    }

    /** room -> member name -> member */
    final Map<String, Map<String, Member>> rooms = new ConcurrentHashMap<>();
    private final Map<WebSocket, Member> members = new ConcurrentHashMap<>();
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public KurentoRoomSocket() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** ws://127.0.0.1:port, once started. */
    public String url() {
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return "ws://127.0.0.1:" + getPort();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        leave(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject request = JsonParser.parseString(message).getAsJsonObject();
        String method = request.get("method").getAsString();
        int id = request.get("id").getAsInt();
        JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
        JsonObject result = new JsonObject();
        switch (method) {
            case "joinRoom": {
                String user = params.get("user").getAsString();
                String room = params.get("room").getAsString();
                if (user.isEmpty() || room.isEmpty()) {
                    error(conn, id, -32602, "joinRoom needs user and room");
                    return;
                }
                Map<String, Member> others = rooms.computeIfAbsent(room, r -> new ConcurrentHashMap<>());
                if (others.containsKey(user)) {
                    error(conn, id, 104, "Username already taken");
                    return;
                }
                JsonArray value = new JsonArray();
                for (Member other : others.values()) {
                    JsonObject peer = new JsonObject();
                    peer.addProperty("id", other.name);
                    JsonArray streams = new JsonArray();
                    if (other.publishing) {
                        JsonObject stream = new JsonObject();
                        stream.addProperty("id", "webcam");
                        streams.add(stream);
                    }
                    peer.add("streams", streams);
                    value.add(peer);
                    JsonObject joined = new JsonObject();
                    joined.addProperty("id", user);
                    notify(other.name, "participantJoined", joined);
                }
                Member me = new Member();
                me.name = user;
                me.room = room;
                others.put(user, me);
                members.put(conn, me);
                sockets.put(user, conn);
                result.add("value", value);
                result.addProperty("sessionId", conn.getRemoteSocketAddress().getPort());
                break;
            }
            case "publishVideo":
            case "receiveVideoFrom": {
                Member me = members.get(conn);
                if (me == null) {
                    error(conn, id, 101, "join a room first");
                    return;
                }
                if ("receiveVideoFrom".equals(method)) {
                    String sender = params.get("sender").getAsString();
                    String senderName = sender.contains("_") ? sender.substring(0, sender.lastIndexOf('_')) : sender;
                    Member from = rooms.get(me.room).get(senderName);
                    if (from == null || !from.publishing) {
                        error(conn, id, 105, sender + " does not publish");
                        return;
                    }
                } else {
                    me.publishing = true;
                    for (Member other : rooms.get(me.room).values()) {
                        if (other != me) {
                            JsonObject published = new JsonObject();
                            published.addProperty("id", me.name);
                            notify(other.name, "participantPublished", published);
                        }
                    }
                }
                // The answer is the client's own offer with only the DTLS role changed to active,
                // unlike the real room server, which gets its answer from a media endpoint; so the
                // codecs, ports and candidates in it are still the client's.
                result.addProperty("sdpAnswer", answer(params.get("sdpOffer").getAsString()));
                break;
            }
            // Candidates are acknowledged and then dropped. The real room server hands them to the
            // media endpoint and sends its own candidates back; this stub never sends a candidate.
            case "onIceCandidate":
                break;
            case "leaveRoom":
                leave(conn);
                break;
            case "closeLive":
                result.addProperty("progId", params.has("progId") && !params.get("progId").isJsonNull()
                        ? params.get("progId").getAsString() : "");
                break;
            default:
                error(conn, id, -32601, "unknown method " + method);
                return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.addProperty("id", id);
        reply.add("result", result);
        conn.send(reply.toString());
    }

    /** The offer's lines with the answer's role: the offerer's "actpass" becomes "active". */
    static String answer(String offer) {
        return offer.replace("a=setup:actpass", "a=setup:active");
    }

    private void leave(WebSocket conn) {
        Member me = members.remove(conn);
        if (me == null) {
            return;
        }
        sockets.remove(me.name);
        Map<String, Member> room = rooms.get(me.room);
        room.remove(me.name);
        for (Member other : room.values()) {
            JsonObject left = new JsonObject();
            left.addProperty("name", me.name);
            notify(other.name, "participantLeft", left);
        }
    }

    private void notify(String member, String method, JsonObject params) {
        WebSocket socket = sockets.get(member);
        if (socket == null || !socket.isOpen()) {
            return;
        }
        JsonObject notification = new JsonObject();
        notification.addProperty("jsonrpc", "2.0");
        notification.addProperty("method", method);
        notification.add("params", params);
        socket.send(notification.toString());
    }

    private static void error(WebSocket conn, int id, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("data", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.addProperty("id", id);
        reply.add("error", error);
        conn.send(reply.toString());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
