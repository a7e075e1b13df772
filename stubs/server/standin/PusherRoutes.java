// Stand-in server (see StandInServer): the broadcast calls: starting a live (the host is marked
// live for LiveRoomRoutes, the start kept under STARTS) and the RTC signalling room socket of
// host link and PK (KurentoRoomSocket), kept in memory under ROOM_SOCKET for the routes and tests; the
// hosts' tools' interactive socket (InteractiveSocket, under INTERACTIVE_SOCKET) and its dispatcher.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PusherRoutes {

    static final String ROOM_SOCKET = "pusherRoomSocket";
    /** The interactive socket of the hosts' tools (InteractiveSocket). */
    public static final String INTERACTIVE_SOCKET = "pusherInteractiveSocket";
    /** Every live started: the request's parameters. */
    public static final String STARTS = "pusher.starts";
    /** Each host link invitation answered: link id -> "invited host, confirm status, inviter". */
    public static final String HOST_LINK_CONFIRMS = "pusher.hostLinkConfirms";

    private PusherRoutes() {
    }

    public static void install(StandInServer server) {
        KurentoRoomSocket socket = server.addSocket(new KurentoRoomSocket());
        server.memory.put(ROOM_SOCKET, socket);
        InteractiveSocket interactive = server.addSocket(new InteractiveSocket());
        server.memory.put(INTERACTIVE_SOCKET, interactive);
        installRoomSettings(server);
        // AppGlobalProtocol.fetchFilterList: the video filters of the version asked for, one look-up image
        // each (VideoRoutes' /media/ bytes); fetched when the asked version is newer than the app's.
        server.on("/nonolive/gappserv/configure/filterList", request -> com.google.gson.JsonParser.parseString(
                "{\"filter_version\":" + Integer.parseInt(request.param("new_ver", "0")) + ",\"filter_list\":[{\"filter_id\":1,"
                        + "\"name\":\"Warm\",\"res_url\":\"/media/filter/warm.png\",\"status\":1,\"auto_download\":0}]}"));
        // LiveRoomProtocol.loadCateSocketServer: where a room's interactive socket (votes, guesses) is.
        server.on("/nonolive/icewolf/interactive/ws/dispatcher", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("server", interactive.hostPort());
            body.addProperty("path", "/interactive");
            return body;
        });

        // LiveRoomProtocol host link: a host's friends (mutual follows) with the state a link invitation
        // meets (1 live, 0 not live, 3 rejecting every invitation), and the host's own reject-all setting.
        server.on("/nonolive/gappserv/hostLink/friendsList", request -> {
            int me = LiveRoomRoutes.me(request);
            int page = LiveRoomRoutes.intParam(request, "page");
            int limit = LiveRoomRoutes.intParam(request, "limit");
            Map<Integer, Set<Integer>> follows = LiveRoomRoutes.follows(server);
            JsonArray list = new JsonArray();
            int count = 0;
            for (int friend : new TreeSet<>(follows.getOrDefault(me, Collections.emptySet()))) {
                if (!follows.getOrDefault(friend, Collections.emptySet()).contains(me) || count++ < (page - 1) * limit || list.size() >= limit) {
                    continue;
                }
                JsonObject entity = new JsonObject();
                entity.addProperty("user_id", friend);
                entity.addProperty("loginname", LiveRoomRoutes.name(server, friend));
                entity.addProperty("host_link_status", rejectAll(server).contains(friend) ? 3 : LiveRoomRoutes.isLive(server, friend) ? 1 : 0);
                list.add(entity);
            }
            JsonObject body = new JsonObject();
            body.addProperty("total_count", count);
            body.add("list", list);
            return body;
        });
        server.on("/nonolive/gappserv/hostLink/config/get", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("reject_all_host_link_invite", rejectAll(server).contains(LiveRoomRoutes.me(request)) ? 1 : 0);
            return body;
        });
        server.on("/nonolive/gappserv/hostLink/config/set", request -> {
            int me = LiveRoomRoutes.me(request);
            if (me <= 0) {
                throw new StandInServer.Failure(401, "Please log in");
            }
            if (request.json.getAsJsonObject().get("reject_all_host_link_invite").getAsInt() == 1) {
                rejectAll(server).add(me);
            } else {
                rejectAll(server).remove(me);
            }
            return new JsonObject();
        });
        // LiveRoomProtocol.confirmHostLink: the invited host's answer to a link invitation (0 refused), kept by link id.
        server.on("/nonolive/gappserv/hostLink/confirm", request -> {
            int me = LiveRoomRoutes.me(request);
            if (me <= 0) {
                throw new StandInServer.Failure(401, "Please log in");
            }
            Map<String, String> confirms = LiveRoomRoutes.mem(server, HOST_LINK_CONFIRMS, ConcurrentHashMap::new);
            confirms.put(request.param("host_link_id"), me + " " + request.param("confirm_status") + " " + request.param("organizer_user_id"));
            return new JsonObject();
        });
        // LuckyDrawProtocol: the draw's limits (every host may start one) and a user's draws, newest first.
        server.on("/nonolive/gappserv/luckyDraw/getBaseConfig", request -> com.google.gson.JsonParser.parseString(
                "{\"is_white\":1,\"prize_num_range\":{\"min\":1,\"max\":50},\"prize_coin_range\":{\"min\":20,\"max\":100}}"));
        server.on("/nonolive/gappserv/luckyDraw/history", request -> {
            int me = LiveRoomRoutes.intParam(request, "user_id");
            int page = LiveRoomRoutes.intParam(request, "page");
            int limit = LiveRoomRoutes.intParam(request, "limit");
            if (me <= 0) {
                throw new StandInServer.Failure(401, "Please log in");
            }
            JsonArray models = new JsonArray();
            int count = 0;
            for (int i = interactive.drawHistory.size() - 1; i >= 0; i--) {
                JsonObject draw = interactive.drawHistory.get(i).deepCopy();
                JsonArray joined = draw.has("joined") ? draw.getAsJsonArray("joined") : new JsonArray();
                boolean started = draw.get("host_id").getAsInt() == me;
                if (!started && !joined.contains(new com.google.gson.JsonPrimitive(me)) || count++ < (page - 1) * limit || models.size() >= limit) {
                    continue;
                }
                draw.addProperty("type", started ? "start" : "join");
                draw.addProperty("is_end", draw.has("closed") ? 1 : 0);
                draw.addProperty("join_count", joined.size());
                models.add(draw);
            }
            JsonObject body = new JsonObject();
            body.add("models", models);
            return body;
        });
        // MagicProtocal: the magic effects (one, shown on the heart gesture) and the gesture models; their
        // files are the /media/ bytes VideoRoutes serves.
        server.on("/nonolive/gappserv/live/getSpecialEffects", request -> com.google.gson.JsonParser.parseString(
                "[{\"effect_id\":1,\"effect_file\":\"/media/magic/heart.zip\",\"gesture_ids\":[\"heart\"]}]"));
        server.on("/nonolive/gappserv/live/getGestureModelConfigsV2", request -> com.google.gson.JsonParser.parseString(
                "{\"gesture_version\":" + request.param("new_ver") + ",\"models\":[{\"gesture_id\":\"heart\",\"resource\":\"/media/gesture/heart.svm\"}]}"));
        // LiveRoomProtocol.startLiveCore: the host's own start; one RTMP stream on this server.
        server.on("/nonolive/gappserv/live/startV2", request -> {
            int hostId = LiveRoomRoutes.intParam(request, "user_id");
            if (hostId <= 0 || hostId != LiveRoomRoutes.me(request)) {
                throw new StandInServer.Failure(401, "Please log in");
            }
            JsonObject start = new JsonObject();
            for (String key : new String[]{"user_id", "anchor_intro", "pic", "live_type", "live_subtype", "game_key", "game_type", "game_title", "pc_id", "screen_type"}) {
                start.addProperty(key, request.param(key));
            }
            start.addProperty("at", System.currentTimeMillis());
            List<JsonObject> starts = LiveRoomRoutes.mem(server, STARTS, CopyOnWriteArrayList::new);
            starts.add(start);
            LiveRoomRoutes.live(server).put(hostId, true);
            GameLiveRoutes.tellRoom(server, hostId, "onLiveStart"); // the room's viewers hear the host is back
            JsonObject body = new JsonObject();
            body.addProperty("stream_mode", "RTMP");
            body.addProperty("stream_server", "rtmp://127.0.0.1:" + server.port() + "/live");
            body.addProperty("stream_key", "standin-" + hostId + "-" + starts.size());
            body.addProperty("_id", hostId + "-" + starts.size());
            body.addProperty("channel", "room-" + hostId);
            body.addProperty("create_at", String.valueOf(System.currentTimeMillis()));
            // the face gifts the host may be sent (the catalogue's face_gifts), whose models the host downloads
            JsonObject face = new JsonObject();
            face.addProperty("gift_id", (int) LiveRoomRoutes.FACE_GIFT[0]);
            face.addProperty("name", (String) LiveRoomRoutes.FACE_GIFT[1]);
            JsonArray special = new JsonArray();
            special.add(face);
            body.add("special_gift_list", special);
            return body;
        });
        // A face gift's model (the catalogue's effect_res_url): a zip of the model folder the project ships
        // under standin/facegift/ (model_config.txt and the objects it lists).
        server.onPrefix("/facegift/", request -> {
            String name = request.path.substring("/facegift/".length()).replace(".zip", "");
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                for (String file : new String[]{"model_config.txt", "mask.obj"}) {
                    java.io.InputStream in = PusherRoutes.class.getResourceAsStream("/standin/facegift/" + name + "/" + file);
                    if (in == null) {
                        throw new StandInServer.Failure(404, "no face gift " + name);
                    }
                    out.putNextEntry(new java.util.zip.ZipEntry(name + "/" + file));
                    out.write(in.readAllBytes());
                    out.closeEntry();
                }
            } catch (java.io.IOException e) {
                throw new StandInServer.Failure(1, e.getMessage());
            }
            return new StandInServer.Reply(200, "application/zip", zip.toByteArray());
        });
    }

    /** The hosts who reject every link invitation. */
    static Set<Integer> rejectAll(StandInServer server) {
        return LiveRoomRoutes.mem(server, "pusher.rejectAll", ConcurrentHashMap::newKeySet);
    }

    /** The room socket's ws:// address. */
    public static String roomSocketUrl(StandInServer server) {
        return ((KurentoRoomSocket) server.memory.get(ROOM_SOCKET)).url();
    }

    /** Each host's chat settings (BanChatDelegate): user id -> chat_must_fans, chat_interval, no_chat_off_live. */
    public static final String ROOM_SETTINGS = "pusher.roomSettings";

    /** RoomSettingProtocol: a host's chat settings, open to all, 1 s apart and open off live until the host sets them. */
    static void installRoomSettings(StandInServer server) {
        Map<Integer, JsonObject> settings = LiveRoomRoutes.mem(server, ROOM_SETTINGS, ConcurrentHashMap::new);
        server.on("/nonolive/gappserv/live/roomSetting/get", request -> {
            JsonObject body = new JsonObject();
            body.add("room_setting", settings.computeIfAbsent(LiveRoomRoutes.signedIn(request), k -> {
                JsonObject setting = new JsonObject();
                setting.addProperty("chat_must_fans", 0);
                setting.addProperty("chat_interval", 1);
                setting.addProperty("no_chat_off_live", 0);
                return setting;
            }));
            return body;
        });
        server.on("/nonolive/gappserv/live/roomSetting/update", request -> {
            JsonObject setting = new JsonObject();
            for (String key : new String[]{"chat_must_fans", "chat_interval", "no_chat_off_live"}) {
                setting.addProperty(key, Long.parseLong(request.param(key, "0")));
            }
            settings.put(LiveRoomRoutes.signedIn(request), setting);
            return new JsonObject();
        });
    }
}
