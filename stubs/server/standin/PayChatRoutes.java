// Stand-in server (see StandInServer): the game room's pay chat (PayChatDelegate, PayChatViewModel). Every host the
// stand-in knows (LiveRoomRoutes' records) offers pay chat at the tiers below, and a room takes them. A pay message is sent
// over the room socket (sendPayMsg, ChatSocketServer), charged at the tier's price from the sender's coins
// (LiveRoomRoutes' balances), and pinned in its room for the tier's time; the room hears the pinned list
// (runCmdNotify sticky_paid_message) and getStickyMessage reads it. All in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class PayChatRoutes {

    /** room (= host id) -> the pay messages sent there, oldest first (PayMessageItem's fields). */
    static final String PINNED = "paychat.pinned";
    /** The tiers: level, coins, seconds pinned, emoticons allowed (1). */
    static final int[][] TIERS = {{1, 10, 60, 0}, {2, 30, 180, 1}, {3, 80, 600, 1}};
    static final int DEFAULT_LEVEL = 1;
    static final int MAX_PINNED = 10;
    private static final AtomicLong IDS = new AtomicLong(5000);

    private PayChatRoutes() {
    }

    static Map<Integer, List<JsonObject>> pinned(StandInServer s) {
        return LiveRoomRoutes.mem(s, PINNED, ConcurrentHashMap::new);
    }

    public static void install(StandInServer server) {
        server.on("/nonolive/gappserv/paidMessage/getConfig", request -> {
            int host = LiveRoomRoutes.intParam(request, "host_id");
            JsonObject body = new JsonObject();
            body.addProperty("switch", LiveRoomRoutes.records(server).containsKey(host) ? 1 : 0);
            JsonObject base = new JsonObject();
            base.addProperty("default_charges_level", DEFAULT_LEVEL);
            base.addProperty("max_sticky_messages", MAX_PINNED);
            JsonArray charges = new JsonArray();
            for (int[] tier : TIERS) {
                charges.add(tier(tier));
            }
            base.add("charges", charges);
            body.add("base_config", base);
            return body;
        });
        server.on("/nonolive/gappserv/paidMessage/getStickyMessage", request -> {
            JsonObject body = new JsonObject();
            body.add("message_list", current(server, LiveRoomRoutes.intParam(request, "room_id")));
            return body;
        });
    }

    static JsonObject tier(int[] tier) {
        JsonObject item = new JsonObject();
        item.addProperty("level", tier[0]);
        item.addProperty("coins", tier[1]);
        item.addProperty("sticky_time", tier[2]);
        item.addProperty("emotion", tier[3]);
        return item;
    }

    /** The room's messages still pinned now, the newest MAX_PINNED. */
    static JsonArray current(StandInServer s, int roomId) {
        List<JsonObject> all = pinned(s).getOrDefault(roomId, List.of());
        long now = System.currentTimeMillis();
        List<JsonObject> live = new ArrayList<>();
        for (JsonObject m : all) {
            if (m.get("send_time").getAsLong() + m.get("sticky_time").getAsLong() * 1000L > now) {
                live.add(m);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : live.subList(Math.max(0, live.size() - MAX_PINNED), live.size())) {
            list.add(m);
        }
        return list;
    }

    /**
     * A pay message sent in a room over its socket (ChatSocketServer's sendPayMsg): charged at its tier's price,
     * pinned, and the room told the pinned list. The answer is what the socket's reply carries: rst 0 with the
     * balance left, or a refusal (1006 no text or no such tier, 4 not enough coins) that charges nothing.
     */
    static JsonObject send(StandInServer s, int userId, int roomId, JsonObject request) {
        JsonObject reply = new JsonObject();
        String msg = request.has("msg") ? request.get("msg").getAsString().trim() : "";
        int level = request.has("payMsgLevel") ? request.get("payMsgLevel").getAsInt() : 0;
        int[] tier = null;
        for (int[] t : TIERS) {
            if (t[0] == level) {
                tier = t;
            }
        }
        if (msg.isEmpty() || tier == null) {
            reply.addProperty("rst", 1006);
            reply.addProperty("desc", msg.isEmpty() ? "the message is empty" : "no such pay chat tier");
            return reply;
        }
        synchronized (LiveRoomRoutes.coins(s)) {
            long balance = LiveRoomRoutes.balance(s, userId);
            if (balance < tier[1]) {
                reply.addProperty("rst", 4);
                reply.addProperty("desc", "not enough coins");
                reply.addProperty("available_balance", balance);
                return reply;
            }
            LiveRoomRoutes.coins(s).put(userId, balance - tier[1]);
            reply.addProperty("available_balance", balance - tier[1]);
        }
        reply.addProperty("rst", 0);
        reply.addProperty("is_level_up", 0);
        JsonObject m = new JsonObject();
        m.addProperty("msg_id", String.valueOf(IDS.incrementAndGet()));
        m.addProperty("user_id", userId);
        m.addProperty("user_name", request.has("userName") ? request.get("userName").getAsString() : LiveRoomRoutes.name(s, userId));
        m.addProperty("user_img", request.has("userImg") ? request.get("userImg").getAsString() : "");
        m.addProperty("msg", msg);
        m.addProperty("coins", tier[1]);
        m.addProperty("charges_level", tier[0]);
        m.addProperty("sticky_time", tier[2]);
        m.addProperty("send_time", System.currentTimeMillis());
        m.addProperty("fansgroupType", request.has("fansGroupType") ? request.get("fansGroupType").getAsInt() : 0);
        m.addProperty("emotion", tier[3]);
        pinned(s).computeIfAbsent(roomId, r -> new CopyOnWriteArrayList<>()).add(m);
        JsonObject body = new JsonObject();
        body.addProperty("room_id", roomId);
        body.add("message_list", current(s, roomId));
        GameLiveRoutes.tellTransfer(s, roomId, "sticky_paid_message", body);
        return reply;
    }
}
