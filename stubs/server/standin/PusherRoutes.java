// Stand-in server (see StandInServer): the broadcast part's calls: starting a live (the host is marked
// live for the live room part, the start kept under STARTS) and the RTC signalling room socket of
// host link and PK (KurentoRoomSocket), kept in memory under ROOM_SOCKET for the routes and tests; the
// hosts' tools' interactive socket (InteractiveSocket, under INTERACTIVE_SOCKET) and its dispatcher.
package standin;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PusherRoutes {

    static final String ROOM_SOCKET = "pusherRoomSocket";
    /** The interactive socket of the hosts' tools (InteractiveSocket). */
    public static final String INTERACTIVE_SOCKET = "pusherInteractiveSocket";
    /** Every live started: the request's parameters. */
    public static final String STARTS = "pusher.starts";

    private PusherRoutes() {
    }

    public static void install(StandInServer server) {
        KurentoRoomSocket socket = server.addSocket(new KurentoRoomSocket());
        server.memory.put(ROOM_SOCKET, socket);
        InteractiveSocket interactive = server.addSocket(new InteractiveSocket());
        server.memory.put(INTERACTIVE_SOCKET, interactive);
        // LiveRoomProtocol.loadCateSocketServer: where a room's interactive socket (votes, guesses) is.
        server.on("/nonolive/icewolf/interactive/ws/dispatcher", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("server", interactive.hostPort());
            body.addProperty("path", "/interactive");
            return body;
        });

        // LiveRoomProtocol.startLiveCore: the host's own start; one RTMP stream on this server.
        server.on("/nonolive/gappserv/live/startV2", request -> {
            int hostId = LiveRoomRoutes.intParam(request, "user_id");
            if (hostId <= 0 || hostId != LiveRoomRoutes.me(request)) {
                throw new StandInServer.Failure(401, "Please log in");
            }
            JsonObject start = new JsonObject();
            for (String key : new String[]{"user_id", "anchor_intro", "pic", "live_type", "live_subtype", "game_key", "game_type", "game_title"}) {
                start.addProperty(key, request.param(key));
            }
            List<JsonObject> starts = LiveRoomRoutes.mem(server, STARTS, CopyOnWriteArrayList::new);
            starts.add(start);
            LiveRoomRoutes.live(server).put(hostId, true);
            JsonObject body = new JsonObject();
            body.addProperty("stream_mode", "RTMP");
            body.addProperty("stream_server", "rtmp://127.0.0.1:" + server.port() + "/live");
            body.addProperty("stream_key", "standin-" + hostId + "-" + starts.size());
            body.addProperty("_id", hostId + "-" + starts.size());
            body.addProperty("channel", "room-" + hostId);
            body.addProperty("create_at", String.valueOf(System.currentTimeMillis()));
            return body;
        });
    }

    /** The room socket's ws:// address. */
    public static String roomSocketUrl(StandInServer server) {
        return ((KurentoRoomSocket) server.memory.get(ROOM_SOCKET)).url();
    }
}
