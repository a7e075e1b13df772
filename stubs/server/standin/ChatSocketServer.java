// Stand-in server (see StandInServer): the room chat and private chat websocket, on 127.0.0.1. A client
// of the room socket connects with "?roomId=N"; a client of the private chat connects to /chat and logs in
// with "login". Frames are gzipped JSON both ways, as the app's BaseSocketClient sends and reads them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers each request that carries a reqId with a type 2 reply (rst 0, or a refusal), and relays what a
 * client says in a room to the other clients of that room (sendMsg becomes onChat, enterRoom onAdd ...; chat, pay
 * messages and gifts to the sender too),
 * and a private message to the connections of its receiver (receiveChatMessage; type 3 a stranger's, from a user
 * the receiver does not follow; none from a user the receiver blocked). Private messages stay in
 * memory for syncChatMessage, readChatMessage and deleteBatchChatMessages; those, and what tellUser told, that came
 * while the receiver had no connection are delivered when the receiver logs in.
 */
public class ChatSocketServer extends GzipJsonSocketServer {

    /** Room commands that others of the room hear, and the name they hear them under. */
    static final Map<String, String> RELAYED = new HashMap<>();

    static {
        RELAYED.put("enterRoom", "onAdd");
        RELAYED.put("sendMsg", "onChat");
        RELAYED.put("sendPayMsg", "onPayMsg");
        RELAYED.put("sendGift", "onGift");
        RELAYED.put("sendLove", "onLove");
        RELAYED.put("sendGuestMsg", "onChat");
        RELAYED.put("sendBarrage", "onBarrage");
        RELAYED.put("recallMsg", "onRecallMsg");
        RELAYED.put("forbiddenV2", "onForbidden");
        RELAYED.put("cancelForbiddenV2", "onCancelForbidden");
        RELAYED.put("addAdmin", "onAddAdmin");
        RELAYED.put("delAdmin", "onDelAdmin");
    }

    /** What the server knows of one connection. */
    static final class Client {
        int roomId;
        int userId;
        boolean chat;
        JsonObject user = new JsonObject();
    }

    /** The server whose memory the gifts are charged in (LiveRoomRoutes). */
    StandInServer server;
    private final Map<WebSocket, Client> clients = new ConcurrentHashMap<>();
    /** Admins of each room, by user id. */
    private final Map<Integer, List<Integer>> admins = new ConcurrentHashMap<>();
    /** Users forbidden to chat in each room: user id to what the forbidding request said of them. */
    private final Map<Integer, Map<Integer, JsonObject>> forbidden = new ConcurrentHashMap<>();
    /** Private messages in the order they were sent. */
    final List<JsonObject> chatMessages = new CopyOnWriteArrayList<>();
    /** The ids of the private messages sent to a connection of their receiver. */
    private final java.util.Set<String> delivered = ConcurrentHashMap.newKeySet();
    /** What the server told a user (tellUser) while no connection of theirs was logged in, kept for their login. */
    private final Map<Integer, List<JsonObject>> untold = new ConcurrentHashMap<>();
    /** Every command received, "cmd" or "cmd roomId", in order; tests read it. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final AtomicLong msgIds = new AtomicLong(1000);

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Client client = new Client();
        URI uri = URI.create(handshake.getResourceDescriptor());
        client.chat = uri.getPath() != null && uri.getPath().startsWith("/chat");
        String query = uri.getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("roomId=")) {
                    client.roomId = toInt(pair.substring("roomId=".length()));
                }
            }
        }
        clients.put(conn, client);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        clients.remove(conn);
    }

    @Override
    void handle(WebSocket conn, String text) {
        Client client = clients.get(conn);
        if (client == null || text == null) {
            return;
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String cmd = string(request, "cmd");
        log.add(client.chat ? cmd : cmd + " " + client.roomId);
        JsonObject reply = client.chat ? chat(client, cmd, request) : room(conn, client, cmd, request);
        // Only a request the client waits on (an int reqId) gets a reply.
        if (request.has("reqId") && request.get("reqId").isJsonPrimitive()
                && request.get("reqId").getAsJsonPrimitive().isNumber()) {
            reply.addProperty("type", 2);
            reply.add("reqId", request.get("reqId"));
            reply.addProperty("cmd", cmd);
            if (!reply.has("rst")) {
                reply.addProperty("rst", 0);
            }
            send(conn, reply);
        }
        if (client.chat && "login".equals(cmd) && client.userId > 0) {
            // what came while the user had no connection is delivered once they log in
            for (JsonObject message : chatMessages) {
                if (message.get("to_id").getAsInt() == client.userId && delivered.add(message.get("msg_id").getAsString())) {
                    JsonObject notify = new JsonObject();
                    notify.addProperty("cmd", "receiveChatMessage");
                    notify.add("msg_data", message);
                    send(conn, notify);
                }
            }
            for (JsonObject message : untold.getOrDefault(client.userId, List.of())) {
                send(conn, message);
            }
            untold.remove(client.userId);
        }
    }

    /** A room command: what the room's others hear, and the reply to the sender. */
    private JsonObject room(WebSocket conn, Client client, String cmd, JsonObject request) {
        JsonObject reply = new JsonObject();
        int userId = toInt(string(request, "userId"));
        if ("enterRoom".equals(cmd)) {
            client.userId = userId;
            client.user = new JsonObject();
            for (String key : new String[]{"userId", "userName", "userImg", "level", "nobleLevel", "avatarDecortaion"}) {
                if (request.has(key)) {
                    client.user.add(key, request.get(key));
                }
            }
            reply.addProperty("userCount", roomClients(client.roomId).size());
        } else if (client.userId == 0 && userId == 0 && !cmd.startsWith("get")) {
            // A guest that has not entered may read the room but not speak in it.
            reply.addProperty("rst", ResponseCodes.NOT_ENTERED);
            return reply;
        }
        if ("addAdmin".equals(cmd) || "delAdmin".equals(cmd)) {
            List<Integer> list = admins.computeIfAbsent(client.roomId, r -> new CopyOnWriteArrayList<>());
            Integer adminId = toInt(string(request, "adminId"));
            if ("addAdmin".equals(cmd) && !list.contains(adminId)) {
                list.add(adminId);
            } else if ("delAdmin".equals(cmd)) {
                list.remove(adminId);
            }
        }
        Map<Integer, JsonObject> banned = forbidden.computeIfAbsent(client.roomId, r -> new ConcurrentHashMap<>());
        if ("forbiddenV2".equals(cmd)) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", toInt(string(request, "toUserId")));
            user.addProperty("userName", string(request, "toUserName"));
            user.addProperty("userImg", string(request, "toUserImg"));
            user.addProperty("level", toInt(string(request, "toLevel")));
            user.addProperty("forbidden", 1);
            banned.put(user.get("userId").getAsInt(), user);
        } else if ("cancelForbiddenV2".equals(cmd)) {
            banned.remove(toInt(string(request, "toUserId")));
        }
        if (cmd.startsWith("send") && banned.containsKey(client.userId)) {
            // A user forbidden to chat here is refused, with the reason the app shows.
            reply.addProperty("rst", ResponseCodes.FORBIDDEN);
            reply.addProperty("desc", "You are banned from chatting in this room");
            return reply;
        }
        if ("getChatUser".equals(cmd)) {
            // The room's users, each marked forbidden or not, and the forbidden ones who left.
            JsonArray users = new JsonArray();
            for (Client other : roomClients(client.roomId)) {
                if (other.userId != 0 && !banned.containsKey(other.userId)) {
                    JsonObject user = other.user.deepCopy();
                    user.addProperty("forbidden", 0);
                    users.add(user);
                }
            }
            for (JsonObject user : banned.values()) {
                users.add(user);
            }
            reply.add("userList", users);
            reply.addProperty("userCount", users.size());
        } else if ("getAdminUser".equals(cmd)) {
            JsonArray list = new JsonArray();
            for (Integer id : admins.getOrDefault(client.roomId, new ArrayList<>())) {
                JsonObject admin = new JsonObject();
                admin.addProperty("userId", id);
                list.add(admin);
            }
            reply.add("userList", list);
        }
        if ("sendGift".equals(cmd) && server != null) {
            // The gift is charged at LiveRoomRoutes; a refused one is not relayed.
            JsonObject charged = LiveRoomRoutes.sendGift(server, client.userId != 0 ? client.userId : userId,
                    client.roomId, toInt(string(request, "giftId")), toInt(string(request, "count")));
            if (charged.get("rst").getAsInt() != 0) {
                return charged;
            }
            reply = charged;
        }
        if ("sendPayMsg".equals(cmd) && server != null) {
            // The pay message is charged and pinned at PayChatRoutes; a refused one is not relayed.
            JsonObject charged = PayChatRoutes.send(server, client.userId != 0 ? client.userId : userId, client.roomId, request);
            if (charged.get("rst").getAsInt() != 0) {
                return charged;
            }
            reply = charged;
        }
        if ("goldboxDrawV2".equals(cmd) && server != null) {
            return ExtrasRoutes.drawBox(server, client.roomId, client.userId != 0 ? client.userId : userId,
                    toInt(string(request, "goldboxId")));
        }
        String heard = RELAYED.get(cmd);
        if (heard != null) {
            JsonObject relayed = request.deepCopy();
            relayed.remove("reqId");
            relayed.remove("accessToken");
            relayed.remove("nonopara");
            relayed.addProperty("cmd", heard);
            relayed.addProperty("roomId", client.roomId);
            String msgId = String.valueOf(msgIds.incrementAndGet());
            relayed.addProperty("msgId", msgId);
            relayed.addProperty("time", System.currentTimeMillis());
            relayed.addProperty("userCount", roomClients(client.roomId).size());
            if ("onGift".equals(heard) && server != null) {
                // the host's coins: every gift's price times its count, as the room's enter answer counts them
                long coins = LiveRoomRoutes.total(server, client.roomId, true, 0);
                relayed.addProperty("giftCoin", coins);
                relayed.addProperty("giftCoinV2", coins);
                relayed.add("countSum", reply.get("countSum")); // the combo's count so far, as charged
            }
            reply.addProperty("msgId", msgId);
            for (Map.Entry<WebSocket, Client> entry : clients.entrySet()) {
                // the sender's own screen also shows its chat, pay messages and gifts from what the room hears
                boolean toSender = "onChat".equals(heard) || "onPayMsg".equals(heard) || "onGift".equals(heard);
                if ((entry.getKey() != conn || toSender) && !entry.getValue().chat && entry.getValue().roomId == client.roomId) {
                    send(entry.getKey(), relayed);
                }
            }
        }
        return reply;
    }

    /** A private chat command. */
    private JsonObject chat(Client client, String cmd, JsonObject request) {
        JsonObject reply = new JsonObject();
        JsonObject data = request.has("msg_data") && request.get("msg_data").isJsonObject()
                ? request.getAsJsonObject("msg_data") : new JsonObject();
        if ("login".equals(cmd)) {
            int userId = toInt(string(data, "user_id"));
            if (userId <= 0) {
                reply.addProperty("rst", ResponseCodes.NOT_LOGGED_IN);
                return reply;
            }
            client.userId = userId;
            return reply;
        }
        if (client.userId == 0) {
            reply.addProperty("rst", ResponseCodes.NOT_LOGGED_IN);
            return reply;
        }
        if ("sendChatMessage".equals(cmd)) {
            int toId = toInt(string(data, "to_id"));
            if (toId <= 0) {
                reply.addProperty("rst", ResponseCodes.BAD_PARAMETERS);
                return reply;
            }
            // the receiver blocked the sender (PrivateChatRoutes): nothing is kept or delivered
            if (server != null && PrivateChatRoutes.chosen(server, "block", toId).contains(client.userId)) {
                reply.addProperty("rst", ResponseCodes.BLOCKED);
                return reply;
            }
            JsonObject message = new JsonObject();
            String msgId = string(data, "msg_id");
            message.addProperty("msg_id", msgId.isEmpty() ? String.valueOf(msgIds.incrementAndGet()) : msgId);
            message.addProperty("from_id", client.userId);
            message.addProperty("to_id", toId);
            message.addProperty("create_time", System.currentTimeMillis());
            message.addProperty("read_status", 0);
            // 1 a friend's message, 3 a stranger's: from a user the receiver does not follow
            boolean followed = server != null && LiveRoomRoutes.follows(server).getOrDefault(toId, java.util.Set.of()).contains(client.userId);
            message.addProperty("type", followed ? 1 : 3);
            for (String key : new String[]{"data", "from_user", "to_user"}) {
                if (data.has(key)) {
                    message.add(key, data.get(key));
                }
            }
            chatMessages.add(message);
            JsonObject notify = new JsonObject();
            notify.addProperty("cmd", "receiveChatMessage");
            notify.add("msg_data", message);
            for (Map.Entry<WebSocket, Client> entry : clients.entrySet()) {
                if (entry.getValue().chat && entry.getValue().userId == toId) {
                    send(entry.getKey(), notify);
                    delivered.add(message.get("msg_id").getAsString());
                }
            }
            reply.add("msg_data", message);
        } else if ("syncChatMessage".equals(cmd)) {
            long from = data.has("from") ? data.get("from").getAsLong() : 0;
            JsonArray datas = new JsonArray();
            for (JsonObject message : chatMessages) {
                if (message.get("to_id").getAsInt() == client.userId && message.get("create_time").getAsLong() > from) {
                    datas.add(message);
                }
            }
            JsonObject msgData = new JsonObject();
            msgData.addProperty("datas", datas.toString());
            reply.add("msg_data", msgData);
        } else if ("readChatMessage".equals(cmd)) {
            for (JsonObject message : chatMessages) {
                if (message.get("msg_id").getAsString().equals(string(data, "msg_id"))) {
                    message.addProperty("read_status", 1);
                }
            }
        } else if ("deleteBatchChatMessages".equals(cmd)) {
            List<String> ids = new ArrayList<>();
            if (data.has("msg_ids") && data.get("msg_ids").isJsonArray()) {
                for (JsonElement id : data.getAsJsonArray("msg_ids")) {
                    ids.add(id.getAsString());
                }
            }
            chatMessages.removeIf(message -> ids.contains(message.get("msg_id").getAsString()));
        }
        return reply;
    }

    /** What the server itself tells the clients of a room (a command of its own, not relayed); how many heard it. */
    public int tell(int roomId, JsonObject message) {
        int told = 0;
        for (Map.Entry<WebSocket, Client> entry : clients.entrySet()) {
            if (!entry.getValue().chat && entry.getValue().roomId == roomId) {
                send(entry.getKey(), message);
                told++;
            }
        }
        return told;
    }

    /** What the server itself tells a user's private chat connections (the message socket); how many heard it. */
    public int tellUser(int userId, JsonObject message) {
        int told = 0;
        for (Map.Entry<WebSocket, Client> entry : clients.entrySet()) {
            if (entry.getValue().chat && entry.getValue().userId == userId) {
                send(entry.getKey(), message);
                told++;
            }
        }
        if (told == 0) {
            untold.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>()).add(message);
        }
        return told;
    }

    /** Whether a private chat connection is logged in as this user; tests read it. */
    public boolean online(int userId) {
        for (Client client : clients.values()) {
            if (client.chat && client.userId == userId) {
                return true;
            }
        }
        return false;
    }

    private List<Client> roomClients(int roomId) {
        List<Client> list = new ArrayList<>();
        for (Client client : clients.values()) {
            if (!client.chat && client.roomId == roomId) {
                list.add(client);
            }
        }
        return list;
    }

    /** The rst values the app's sockets know (app.chat.protocol.ResponseCallback and the managers). */
    static final class ResponseCodes {
        static final int NOT_ENTERED = -600;
        static final int NOT_LOGGED_IN = -600;
        static final int BAD_PARAMETERS = 1006;
        static final int FORBIDDEN = 1010;
        /** the receiver blocked the sender (PrivateChatPresenter shows its block tip) */
        static final int BLOCKED = 1002;

        private ResponseCodes() {
        }
    }
}
