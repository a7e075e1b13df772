// Stand-in server (see StandInServer): the six-seat multi-guest live. A live host whose latest start
// (PusherRoutes' STARTS) had live_subtype 3 enters with live_subtype 3. Each such room's seats (0 the
// host, 1-5 guests) are kept in memory. On the room's interactive socket (InteractiveSocket) the
// stand-in answers as the host: a viewer who joins the wait queue is seated on the lowest free seat
// (onGuestLinkConfirm to the viewer, onLiveDataChange to the room); with every seat taken the join is
// refused (rst 5). getArgoaToken gives a seated guest the room's RTC channel (where the RTC engine
// stand-in is told the host is) and its multi-guest stream params, and refuses a user the host has
// not seated.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class MultiGuestRoutes {

    /** Each six-seat room's seats: room -> (position -> user id). */
    static final String SEATS = "multiGuest.seats";

    private MultiGuestRoutes() {
    }

    public static void install(StandInServer server) {
        // LiveRoomProtocol.requestAgoraToken: host_id is the room, user_id the one who joins its channel.
        server.on("/nonolive/gappserv/live/getArgoaToken", request -> {
            int room = LiveRoomRoutes.intParam(request, "host_id");
            int user = LiveRoomRoutes.intParam(request, "user_id");
            if (user != room && !seats(server, room).containsValue(user)) {
                throw new StandInServer.Failure(1, "No seat for you in this room");
            }
            // the host's device is in its room's RTC channel while it runs the six-seat live
            io.agora.rtc.RtcEngine.remoteJoined("room-" + room, room);
            JsonObject params = new JsonObject();
            params.addProperty("stream_type", "multi_guest");
            params.addProperty("video_width", 360);
            params.addProperty("video_height", 640);
            params.addProperty("video_fps", 15);
            params.addProperty("video_bitrate", 500000);
            params.addProperty("audio_profile", 1);
            params.addProperty("audio_scenario", 1);
            JsonArray cate = new JsonArray();
            cate.add(params);
            JsonObject body = new JsonObject();
            body.addProperty("channel", "room-" + room);
            body.addProperty("token", "rtc-" + room + "-" + user);
            body.add("stream_params_cate", cate);
            return body;
        });
    }

    /** What PusherRoutes keeps for a live the host starts with six seats (live_subtype 3). */
    public static void startSixSeatLive(StandInServer server, int host) {
        JsonObject start = new JsonObject();
        start.addProperty("user_id", String.valueOf(host));
        start.addProperty("live_type", "1");
        start.addProperty("live_subtype", "3");
        LiveRoomRoutes.mem(server, PusherRoutes.STARTS, CopyOnWriteArrayList::new).add(start);
        LiveRoomRoutes.live(server).put(host, true);
    }

    /** The live_subtype a room enters with: 3 while its host is live with six seats. */
    static int subtype(StandInServer server, int host) {
        String subtype = "0";
        for (Object start : LiveRoomRoutes.mem(server, PusherRoutes.STARTS, CopyOnWriteArrayList::new)) {
            JsonObject s = (JsonObject) start;
            if (String.valueOf(host).equals(s.get("user_id").getAsString()) && s.has("live_subtype")) {
                subtype = s.get("live_subtype").getAsString();
            }
        }
        return LiveRoomRoutes.isLive(server, host) && "3".equals(subtype) ? 3 : 0;
    }

    /** A room's seats, position -> user; the host sits on seat 0. */
    public static Map<Integer, Integer> seats(StandInServer server, int room) {
        Map<Integer, Map<Integer, Integer>> all = LiveRoomRoutes.mem(server, SEATS, ConcurrentHashMap::new);
        return all.computeIfAbsent(room, r -> {
            Map<Integer, Integer> seats = new TreeMap<>();
            seats.put(0, r);
            return java.util.Collections.synchronizedMap(seats);
        });
    }

    /** The host's answer to a multi-guest command of a six-seat room; null for any other. */
    static JsonObject answer(InteractiveSocket socket, WebSocket conn, int room, int user, String cmd) {
        StandInServer server = socket.server;
        if (server == null || subtype(server, room) != 3) {
            return null;
        }
        Map<Integer, Integer> seats = seats(server, room);
        JsonObject reply = new JsonObject();
        switch (cmd) {
            case "getInteractiveLiveData":
                reply.add("msg_data", liveData(seats));
                return reply;
            case "joinWaitQueue": {
                int free = 1;
                while (seats.containsKey(free)) {
                    free++;
                }
                if (seats.containsValue(user)) {
                    reply.addProperty("rst", 9);
                    reply.addProperty("err_msg", "You are on a seat already");
                    return reply;
                }
                if (free > 5) {
                    reply.addProperty("rst", 5);
                    reply.addProperty("err_msg", "Every seat is taken");
                    return reply;
                }
                seats.put(free, user);
                JsonObject confirm = new JsonObject();
                confirm.addProperty("position", free);
                confirm.addProperty("channel_id", "room-" + room);
                confirm.addProperty("confirm_status", 1);
                // the host confirms once the viewer has had the join's reply
                CompletableFuture.runAsync(() -> {
                    conn.send(ChatSocketServer.zip(message("onGuestLinkConfirm", confirm).toString()));
                    socket.push(room, message("onLiveDataChange", liveData(seats)));
                }, CompletableFuture.delayedExecutor(300, TimeUnit.MILLISECONDS));
                reply.add("msg_data", new JsonObject());
                return reply;
            }
            case "exitGuestLink":
                seats.values().remove(user);
                socket.push(room, message("onLiveDataChange", liveData(seats)));
                reply.add("msg_data", new JsonObject());
                return reply;
            default:
                return null;
        }
    }

    private static JsonObject liveData(Map<Integer, Integer> seats) {
        JsonArray guests = new JsonArray();
        synchronized (seats) {
            for (Map.Entry<Integer, Integer> seat : seats.entrySet()) {
                JsonObject guest = new JsonObject();
                guest.addProperty("user_id", seat.getValue());
                guest.addProperty("user_name", "User" + seat.getValue());
                guest.addProperty("position", seat.getKey());
                guests.add(guest);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("data_changed_type", 0);
        data.add("link_guests", guests);
        data.add("waiting_queue", new JsonArray());
        return data;
    }

    private static JsonObject message(String cmd, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("cmd", cmd);
        message.addProperty("rst", 0);
        message.add("msg_data", data);
        return message;
    }
}
