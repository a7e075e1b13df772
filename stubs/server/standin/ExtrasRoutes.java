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
    /** The treasure box types: id, coins to fill, name. */
    static final Object[][] BOX_TYPES = {{1, 1000L, "Silver"}, {2, 5000L, "Gold"}};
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
