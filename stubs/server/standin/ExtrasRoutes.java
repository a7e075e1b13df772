// Stand-in server (see StandInServer): the live room extras' calls: the quick speak phrases (kept per
// user), the treasure box types and the day's opening rank, summed from the openings kept in memory, and
// the month task's config (the month box shows while the host is live); the interactive socket
// (InteractiveSocket, PusherRoutes') also serves the lucky draw and the month task box from here on.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExtrasRoutes {

    /** user (or guest) -> the quick speak phrases last submitted. */
    public static final String PHRASES = "extras.phrases";
    /** every treasure box opened: {host, type, user}. */
    public static final String OPENED = "extras.goldbox.opened";
    /** room -> the box its gifts are filling: {id, type, coins}. */
    static final String FILLING = "extras.goldbox.filling";
    /** box id -> an opened box: {id, host, type, sponsor, left (coins), draws (left), drawn (user ids)}. */
    static final String BOXES = "extras.goldbox.boxes";
    /** The treasure box types: id, coins to fill, name, coins it holds, draws it holds them in. */
    static final Object[][] BOX_TYPES = {{1, 50L, "Silver", 30L, 3}, {2, 5000L, "Gold", 3000L, 10}};
    private static final java.util.concurrent.atomic.AtomicInteger BOX_IDS = new java.util.concurrent.atomic.AtomicInteger(100);
    static final int MAX_PHRASES = 10;

    private ExtrasRoutes() {
    }

    public static void install(StandInServer server) {
        Map<String, List<String>> phrases = LiveRoomRoutes.mem(server, PHRASES, ConcurrentHashMap::new);
        List<JsonObject> opened = LiveRoomRoutes.mem(server, OPENED, CopyOnWriteArrayList::new);
        installMonthTask(server);
        ((InteractiveSocket) server.memory.get(PusherRoutes.INTERACTIVE_SOCKET)).serve(server);

        server.on("/nonolive/gappserv/configure/quickChatList", request -> {
            JsonObject body = new JsonObject();
            body.add("quick_chat_list", StandInServer.GSON.toJsonTree(phrases.getOrDefault(DataRoutes.owner(request), List.of())));
            return body;
        });
        server.on("/nonolive/gappserv/configure/quickChatSubmit", request -> {
            JsonElement list = request.json instanceof JsonObject ? ((JsonObject) request.json).get("quick_chat_list") : null;
            if (list == null || !list.isJsonArray()) {
                throw new StandInServer.Failure(1006, "quick_chat_list is missing");
            }
            if (list.getAsJsonArray().size() > MAX_PHRASES) {
                throw new StandInServer.Failure(1007, "at most " + MAX_PHRASES + " phrases");
            }
            List<String> kept = new ArrayList<>();
            for (JsonElement item : list.getAsJsonArray()) {
                kept.add(item.getAsString());
            }
            phrases.put(DataRoutes.owner(request), kept);
            return new JsonObject();
        });

        server.on("/nonolive/gappserv/goldbox/type", request -> {
            JsonArray types = new JsonArray();
            for (Object[] type : BOX_TYPES) {
                JsonObject t = new JsonObject();
                t.addProperty("goldbox_type_id", (int) type[0]);
                t.addProperty("coins_target", (long) type[1]);
                t.addProperty("name", (String) type[2]);
                t.addProperty("coins_award", (long) type[3]);
                t.addProperty("members", (int) type[4]);
                t.addProperty("pic", server.baseUrl() + "/img/gift/goldbox-" + type[0] + ".png");
                t.addProperty("pic_close", server.baseUrl() + "/img/gift/goldbox-" + type[0] + "-closed.png");
                t.addProperty("pic_open", server.baseUrl() + "/img/gift/goldbox-" + type[0] + "-open.png");
                types.add(t);
            }
            JsonObject body = new JsonObject();
            body.add("models", types);
            return body;
        });
        // The day's rank of a host's box type: who opened most, and the caller's own count.
        server.on("/nonolive/appserv/goldbox/dayRank", request -> {
            int host = LiveRoomRoutes.intParam(request, "user_id");
            int type = LiveRoomRoutes.intParam(request, "goldbox_type_id");
            Map<Integer, Integer> counts = new TreeMap<>();
            for (JsonObject o : opened) {
                if (o.get("host").getAsInt() == host && o.get("type").getAsInt() == type) {
                    counts.merge(o.get("user").getAsInt(), 1, Integer::sum);
                }
            }
            List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(counts.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Integer> e : ranked) {
                list.add(rankRow(server, e.getKey(), e.getValue()));
            }
            JsonObject body = new JsonObject();
            body.add("rank_list", list);
            int me = LiveRoomRoutes.me(request);
            body.add("self_info", rankRow(server, me, counts.getOrDefault(me, 0)));
            return body;
        });
        // Who gave the coins now filling a host's box, most first, and the caller's own share.
        server.on("/nonolive/gappserv/goldbox/boxDevote", request -> {
            int host = LiveRoomRoutes.intParam(request, "host_id");
            int type = LiveRoomRoutes.intParam(request, "goldbox_type_id");
            Map<Integer, JsonObject> filling = LiveRoomRoutes.mem(server, FILLING, ConcurrentHashMap::new);
            Map<Integer, Long> coins = new TreeMap<>();
            synchronized (filling) {
                JsonObject box = filling.get(host);
                if (box != null && box.get("type").getAsInt() == type && box.has("devote")) {
                    for (Map.Entry<String, JsonElement> e : box.getAsJsonObject("devote").entrySet()) {
                        coins.put(Integer.parseInt(e.getKey()), e.getValue().getAsLong());
                    }
                }
            }
            List<Map.Entry<Integer, Long>> ranked = new ArrayList<>(coins.entrySet());
            ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Long> e : ranked) {
                JsonObject row = rankRow(server, e.getKey(), 0);
                row.addProperty("coins", e.getValue());
                row.addProperty("rank", list.size() + 1);
                list.add(row);
            }
            JsonObject body = new JsonObject();
            body.add("rank_list", list);
            int me = LiveRoomRoutes.me(request);
            JsonObject self = rankRow(server, me, 0);
            self.addProperty("coins", coins.getOrDefault(me, 0L));
            body.add("self_info", self);
            return body;
        });
    }

    /**
     * Coins of a gift sent in a room go into the room's box (of the first type); the room hears its progress
     * (onGoldboxProcess) and, each time it is full, that it opens (onOpenGoldbox), the sender as its sponsor.
     */
    static void fillBox(StandInServer server, int room, int sponsor, long coins) {
        Map<Integer, JsonObject> filling = LiveRoomRoutes.mem(server, FILLING, ConcurrentHashMap::new);
        Map<Integer, JsonObject> boxes = LiveRoomRoutes.mem(server, BOXES, ConcurrentHashMap::new);
        Object[] type = BOX_TYPES[0];
        List<JsonObject> told = new ArrayList<>();
        synchronized (filling) {
            JsonObject box = filling.computeIfAbsent(room, r -> newBox((int) type[0]));
            long collected = box.get("coins").getAsLong() + coins;
            long given = coins; // what of this gift is still to go into a box
            while (collected >= (long) type[1]) {
                collected -= (long) type[1];
                devote(box, sponsor, given - collected);
                given = collected;
                JsonObject opened = new JsonObject();
                opened.add("id", box.get("id"));
                opened.addProperty("host", room);
                opened.add("type", box.get("type"));
                opened.addProperty("sponsor", sponsor);
                opened.addProperty("left", (long) type[3]);
                opened.addProperty("draws", (int) type[4]);
                opened.add("drawn", new JsonArray());
                boxes.put(opened.get("id").getAsInt(), opened);
                JsonObject open = boxMessage(server, "onOpenGoldbox", box, sponsor);
                open.add("goldboxId", box.get("id"));
                told.add(open);
                box = newBox((int) type[0]);
                filling.put(room, box);
            }
            box.addProperty("coins", collected);
            devote(box, sponsor, given);
            JsonObject process = boxMessage(server, "onGoldboxProcess", box, sponsor);
            process.addProperty("coinsCollected", collected);
            process.addProperty("openable", told.isEmpty() ? 0 : 1);
            told.add(0, process);
        }
        ChatSocketServer socket = (ChatSocketServer) server.memory.get(DataRoutes.SOCKET);
        for (JsonObject message : told) {
            socket.tell(room, message);
        }
    }

    /**
     * A viewer's draw from an opened box of the room (the room socket's goldboxDrawV2): a share of the coins the
     * box holds, paid to the viewer and kept in OPENED; once its draws are gone the box is empty (win 0). A box
     * that is not open in this room is refused (rst 1006), a second draw by the same viewer too (rst 1410).
     */
    static JsonObject drawBox(StandInServer server, int room, int user, int boxId) {
        Map<Integer, JsonObject> boxes = LiveRoomRoutes.mem(server, BOXES, ConcurrentHashMap::new);
        JsonObject reply = new JsonObject();
        JsonObject box = boxes.get(boxId);
        if (box == null || box.get("host").getAsInt() != room) {
            reply.addProperty("rst", 1006);
            reply.addProperty("desc", "no open box " + boxId + " in this room");
            return reply;
        }
        JsonObject respObj = new JsonObject();
        synchronized (box) {
            if (box.getAsJsonArray("drawn").contains(new com.google.gson.JsonPrimitive(user))) {
                reply.addProperty("rst", 1410);
                reply.addProperty("desc", "already drawn from this box");
                return reply;
            }
            box.getAsJsonArray("drawn").add(user);
            int draws = box.get("draws").getAsInt();
            long coins = draws > 0 ? box.get("left").getAsLong() / draws : 0;
            respObj.addProperty("win", coins > 0 ? 1 : 0);
            if (coins > 0) {
                box.addProperty("draws", draws - 1);
                box.addProperty("left", box.get("left").getAsLong() - coins);
                JsonObject award = new JsonObject();
                award.addProperty("type", 0);
                award.addProperty("coins", coins);
                award.addProperty("count", coins);
                award.addProperty("name", "Coins");
                JsonArray awards = new JsonArray();
                awards.add(award);
                respObj.add("awards", awards);
                synchronized (LiveRoomRoutes.coins(server)) {
                    long balance = LiveRoomRoutes.balance(server, user) + coins;
                    LiveRoomRoutes.coins(server).put(user, balance);
                    respObj.addProperty("available_balance", balance);
                }
                JsonObject opening = new JsonObject();
                opening.addProperty("host", room);
                opening.add("type", box.get("type"));
                opening.addProperty("user", user);
                opening.addProperty("coins", coins);
                LiveRoomRoutes.<List<JsonObject>>mem(server, OPENED, CopyOnWriteArrayList::new).add(opening);
            }
        }
        reply.add("respObj", respObj);
        JsonObject sponsor = LiveRoomRoutes.user(server, box.get("sponsor").getAsInt(), 0);
        JsonObject sponsorObj = new JsonObject();
        sponsorObj.add("userName", sponsor.get("loginname"));
        sponsorObj.add("avatar", sponsor.get("avatar"));
        reply.add("sponsorObj", sponsorObj);
        return reply;
    }

    /** Adds coins a user gave to a box being filled to what the box keeps per user (its "devote"). */
    static void devote(JsonObject box, int user, long coins) {
        if (coins > 0) {
            if (!box.has("devote")) {
                box.add("devote", new JsonObject());
            }
            JsonObject devote = box.getAsJsonObject("devote");
            String key = String.valueOf(user);
            devote.addProperty(key, (devote.has(key) ? devote.get(key).getAsLong() : 0) + coins);
        }
    }

    static JsonObject newBox(int type) {
        JsonObject box = new JsonObject();
        box.addProperty("id", BOX_IDS.incrementAndGet());
        box.addProperty("type", type);
        box.addProperty("coins", 0L);
        return box;
    }

    static JsonObject boxMessage(StandInServer server, String cmd, JsonObject box, int sponsor) {
        JsonObject message = new JsonObject();
        message.addProperty("cmd", cmd);
        message.add("goldboxTypeId", box.get("type"));
        message.addProperty("goldboxIdStr", box.get("id").getAsString());
        JsonObject user = LiveRoomRoutes.user(server, sponsor, 0);
        JsonObject sponsorObj = new JsonObject();
        sponsorObj.addProperty("userId", sponsor);
        sponsorObj.add("userName", user.get("loginname"));
        sponsorObj.add("level", user.get("level"));
        sponsorObj.add("avatar", user.get("avatar"));
        message.add("sponsorObj", sponsorObj);
        return message;
    }

    static void installMonthTask(StandInServer server) {
        // The month box shows in a host's room while the host is live.
        server.on("/nonolive/gappserv/host/monthTask/config", request -> {
            int host = LiveRoomRoutes.intParam(request, "hostId");
            JsonObject body = new JsonObject();
            body.addProperty("is_white", LiveRoomRoutes.isLive(server, host) ? 1 : 0);
            body.addProperty("live_room_icon", server.baseUrl() + "/img/monthbox/" + host + ".png");
            return body;
        });
    }

    /** Whether the host has a lucky draw running (the room's enterstudio answer says so). */
    static boolean drawRunning(StandInServer server, int host) {
        InteractiveSocket socket = (InteractiveSocket) server.memory.get(PusherRoutes.INTERACTIVE_SOCKET);
        return socket != null && socket.drawRunning(host);
    }

    static JsonObject rankRow(StandInServer server, int userId, int num) {
        JsonObject user = LiveRoomRoutes.user(server, userId, 0);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("num", num);
        row.add("loginname", user.get("loginname"));
        row.add("avatar", user.get("avatar"));
        row.add("level", user.get("level"));
        return row;
    }
}
