// Stand-in server (see StandInServer): the interactive websocket a host's room opens for its tools
// (PkSocketManager: votes, guesses), reached through /nonolive/icewolf/interactive/ws/dispatcher.
// Gzipped JSON both ways; a request with a req_id gets a reply of type 2 with the same req_id, the
// other messages of a room are pushed to its connections. Each host's vote is kept in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class InteractiveSocket extends WebSocketServer {

    /** The room each connection opened with (?room_id=N). */
    private final Map<WebSocket, Integer> rooms = new ConcurrentHashMap<>();
    /** Each host's running vote: content, option_array (with collect_num), end_limit, ts, host_id. */
    public final Map<Integer, JsonObject> votes = new ConcurrentHashMap<>();
    /** Every command received, "cmd roomId", in order; tests read it. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public InteractiveSocket() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** Waits until the port is bound, then gives "127.0.0.1:port". */
    public String hostPort() {
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return "127.0.0.1:" + getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
        int room = 0;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("room_id=")) {
                room = toInt(pair.substring("room_id=".length()));
            }
        }
        rooms.put(conn, room);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        rooms.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        handle(conn, message);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        handle(conn, ChatSocketServer.unzip(bytes));
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    private void handle(WebSocket conn, String text) {
        Integer room = rooms.get(conn);
        JsonObject request;
        try {
            request = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String cmd = request.has("cmd") ? request.get("cmd").getAsString() : "";
        log.add(cmd + " " + room);
        JsonObject data = request.has("msg_data") ? request.getAsJsonObject("msg_data") : new JsonObject();
        JsonObject reply = answer(room == null ? 0 : room, cmd, data);
        if (request.has("req_id")) {
            reply.addProperty("type", 2);
            reply.add("req_id", request.get("req_id"));
            reply.addProperty("cmd", cmd);
            if (!reply.has("rst")) {
                reply.addProperty("rst", 0);
            }
            send(conn, reply);
        }
    }

    private JsonObject answer(int room, String cmd, JsonObject data) {
        int host = data.has("host_id") ? data.get("host_id").getAsInt() : room;
        long now = System.currentTimeMillis();
        switch (cmd) {
            case "startVoteInteraction": {
                JsonArray texts = data.has("option_array") ? data.getAsJsonArray("option_array") : new JsonArray();
                String content = data.has("content") ? data.get("content").getAsString().trim() : "";
                if (content.isEmpty() || texts.size() < 2) {
                    return failure(1006, "A vote needs a title and two options");
                }
                if (votes.containsKey(host)) {
                    return failure(1007, "A vote is already running");
                }
                JsonArray options = new JsonArray();
                for (JsonElement text : texts) {
                    JsonObject option = new JsonObject();
                    option.addProperty("option_id", options.size() + 1);
                    option.addProperty("text", text.getAsString());
                    option.addProperty("collect_num", 0);
                    options.add(option);
                }
                JsonObject vote = new JsonObject();
                vote.addProperty("host_id", host);
                vote.addProperty("content", content);
                vote.add("option_array", options);
                vote.addProperty("ts", now);
                vote.addProperty("end_limit", now + data.get("minute_limit").getAsLong() * 60000L);
                votes.put(host, vote);
                return withData(vote);
            }
            case "getVoteInteractionData": {
                JsonObject vote = votes.get(host);
                if (vote == null) {
                    return failure(1008, "No vote is running");
                }
                JsonObject copy = vote.deepCopy();
                copy.addProperty("ts", now);
                return withData(copy);
            }
            case "sendVoteInteraction": {
                JsonObject vote = votes.get(host);
                if (vote == null) {
                    return failure(1008, "No vote is running");
                }
                for (JsonElement option : vote.getAsJsonArray("option_array")) {
                    JsonObject o = option.getAsJsonObject();
                    if (o.get("option_id").getAsInt() == data.get("option_id").getAsInt()) {
                        o.addProperty("collect_num", o.get("collect_num").getAsInt() + 1);
                        return withData(vote);
                    }
                }
                return failure(1006, "No such option");
            }
            case "closeVoteInteraction": {
                if (votes.remove(host) == null) {
                    return failure(1008, "No vote is running");
                }
                JsonObject closed = new JsonObject();
                closed.addProperty("cmd", "receiveCloseVoteInteraction");
                closed.addProperty("rst", 0);
                push(host, closed);
                return new JsonObject();
            }
            default:
                // enterRoom, leaveRoom and the rest: accepted
                return new JsonObject();
        }
    }

    /** Pushes a message to every connection of the room. */
    void push(int room, JsonObject message) {
        for (Map.Entry<WebSocket, Integer> entry : rooms.entrySet()) {
            if (entry.getValue() == room) {
                send(entry.getKey(), message);
            }
        }
    }

    private static JsonObject withData(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.add("msg_data", data.deepCopy());
        return reply;
    }

    private static JsonObject failure(int rst, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("rst", rst);
        reply.addProperty("err_msg", message);
        return reply;
    }

    private static void send(WebSocket conn, JsonObject json) {
        if (conn.isOpen()) {
            conn.send(ChatSocketServer.zip(json.toString()));
        }
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
