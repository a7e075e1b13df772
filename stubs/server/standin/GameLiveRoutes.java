// Stand-in server (see StandInServer): the game live part's calls (the games to go live with, the
// host's live info, the anchor authority check, real-time playback, the room guess). What a host sets
// is kept in memory; the authority conditions are counted from the follows the live room part keeps.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameLiveRoutes {

    /** host id -> live info set by updateLiveInfo (game_key, game_type, game_title, game_tags, pic...). */
    static final String LIVE_INFO = "gamelive.info";
    /** host id -> real-time playback switch (0 off, 1 on). */
    static final String PLAYBACK_SWITCH = "gamelive.playback";
    /** every guess joined: {user_id, host_id, coins, won, at}. */
    static final String GUESSES = "gamelive.guesses";

    /** Followers a host needs before real-time playback is allowed. */
    static final int PLAYBACK_FOLLOWERS = 10;
    static final int GUESS_MIN = 10;
    static final int GUESS_MAX = 10000;

    /** The games: key, type, title, tags. */
    static final String[][] GAMES = {
            {"mobile_moba", "mobile", "Mobile MOBA", "rank,fun"},
            {"mobile_racing", "mobile", "Mobile Racing", "fun"},
            {"pc_shooter", "pc", "PC Shooter", "rank,pro"},
            {"pc_strategy", "pc", "PC Strategy", "pro"},
    };

    private GameLiveRoutes() {
    }

    static Map<Integer, JsonObject> liveInfo(StandInServer s) {
        return LiveRoomRoutes.mem(s, LIVE_INFO, ConcurrentHashMap::new);
    }

    static Map<Integer, Integer> playbackSwitch(StandInServer s) {
        return LiveRoomRoutes.mem(s, PLAYBACK_SWITCH, ConcurrentHashMap::new);
    }

    static List<JsonObject> guesses(StandInServer s) {
        return LiveRoomRoutes.mem(s, GUESSES, CopyOnWriteArrayList::new);
    }

    static int loggedIn(Request request) throws StandInServer.Failure {
        int me = LiveRoomRoutes.me(request);
        if (me <= 0) {
            throw new StandInServer.Failure(401, "Please log in");
        }
        return me;
    }

    static int followers(StandInServer s, int hostId) {
        int count = 0;
        for (Set<Integer> followed : LiveRoomRoutes.follows(s).values()) {
            if (followed.contains(hostId)) {
                count++;
            }
        }
        return count;
    }

    static JsonObject game(String[] g) {
        JsonObject game = new JsonObject();
        game.addProperty("game_key", g[0]);
        game.addProperty("game_type", g[1]);
        game.addProperty("enable", 1);
        JsonArray lang = new JsonArray();
        JsonObject name = new JsonObject();
        name.addProperty("location", "default");
        name.addProperty("text", g[2]);
        lang.add(name);
        game.add("lang", lang);
        JsonArray tags = new JsonArray();
        for (String code : g[3].split(",")) {
            JsonObject tag = new JsonObject();
            tag.addProperty("code", code);
            tag.addProperty("label", code);
            tags.add(tag);
        }
        game.add("game_tags", tags);
        game.add("game_cover", new JsonArray());
        return game;
    }

    static JsonObject feature(String type, String name, int status, JsonArray conditions) {
        JsonObject feature = new JsonObject();
        feature.addProperty("feature_type", type);
        feature.addProperty("feature_secondary_name", name);
        feature.addProperty("feature_secondary_desc", name);
        feature.addProperty("feature_icon_url", "");
        feature.addProperty("status", status);
        if (conditions != null) {
            feature.add("feature_completion_list", conditions);
        }
        return feature;
    }

    /** Joined guesses of a host (host_id) or a user (user_id), newest first, a page at a time. */
    static JsonObject history(StandInServer s, Request request, String key) throws StandInServer.Failure {
        int id = LiveRoomRoutes.intParam(request, key);
        int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
        int size = Math.max(1, Integer.parseInt(request.param("size", "20")));
        JsonArray all = new JsonArray();
        List<JsonObject> list = guesses(s);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).get(key).getAsInt() == id) {
                all.add(list.get(i));
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            pageItems.add(all.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("models", pageItems);
        body.addProperty("total", all.size());
        body.addProperty("page", page);
        body.addProperty("size", size);
        return body;
    }

    public static void install(StandInServer server) {
        // GameLiveProtocol.loadGameList: the games of a type ("mobile" or "pc").
        server.on("/nonolive/gappserv/game/list", request -> {
            String type = request.param("game_type");
            JsonArray games = new JsonArray();
            for (String[] g : GAMES) {
                if (type.isEmpty() || g[1].equals(type)) {
                    games.add(game(g));
                }
            }
            return games;
        });

        // GameLiveProtocol.updateLiveInfo: the host's game, title, tags, cover and intros, kept for the host.
        server.on("/nonolive/gappserv/live/updateLiveInfo", request -> {
            int me = loggedIn(request);
            JsonObject info = liveInfo(server).computeIfAbsent(me, id -> new JsonObject());
            for (String key : new String[]{"game_key", "game_type", "game_title", "game_tags", "pic", "anchor_intro", "live_intro"}) {
                if (!request.param(key).isEmpty()) {
                    info.addProperty(key, request.param(key));
                }
            }
            return info;
        });

        // LiveRoomProtocol.loadDefinitionList: the stream qualities a host may pick (live_type 2 game, 1 show);
        // a game live recommends 720P, a show 540P.
        server.on("/nonolive/gappserv/live/getDefinitionList", request -> {
            String recommended = "2".equals(request.param("live_type")) ? "720P" : "540P";
            JsonObject common = new JsonObject();
            common.addProperty("available", 1);
            common.addProperty("video_fps", 24);
            common.addProperty("landscape", 1);
            // 1 GB of memory; a CPU up to 1 GHz, no faster than the one the request reports (cpu_hz, MHz)
            common.addProperty("device_min_memory", 1024);
            common.addProperty("device_min_cpu_freq", Math.max(1, Math.min(1000, Integer.parseInt(request.param("cpu_hz", "0")))));
            JsonArray items = new JsonArray();
            int[][] sizes = {{1280, 720, 2500}, {960, 540, 1500}, {640, 360, 800}};
            for (int[] size : sizes) {
                JsonObject item = new JsonObject();
                item.addProperty("name", size[1] + "P");
                item.addProperty("sort", items.size());
                item.addProperty("video_width", size[0]);
                item.addProperty("video_height", size[1]);
                item.addProperty("video_fps", 24);
                item.addProperty("suggest_bitrate", size[2] * 1000);
                item.addProperty("init_bitrate", size[2] * 1000);
                item.addProperty("min_bitrate", size[2] * 500);
                item.addProperty("max_bitrate", size[2] * 1500);
                item.addProperty("soft_encode_filter", 1);
                item.addProperty("is_recommend", recommended.equals(size[1] + "P") ? 1 : 0);
                items.add(item);
            }
            JsonObject config = new JsonObject();
            config.add("common", common);
            config.add("config_list", items);
            JsonObject body = new JsonObject();
            body.add("config", config);
            body.addProperty("white_list_weight", 0);
            return body;
        });

        // LiveRoomProtocol.loadNetworkSpeedUrl: the line a speed test pushes to (this server's RTMP address).
        server.on("/nonolive/gappserv/live/getNetWorkSpeedAddress", request -> {
            JsonObject line = new JsonObject();
            line.addProperty("url", "rtmp://127.0.0.1:" + server.port() + "/speedtest");
            line.addProperty("line_id", "standin");
            JsonArray lines = new JsonArray();
            lines.add(line);
            JsonObject body = new JsonObject();
            body.add("speed_tests", lines);
            return body;
        });

        // AnchorAuthorityViewModel: the host's features (status 2 open, 1 locked); real-time playback opens at PLAYBACK_FOLLOWERS followers.
        server.on("/nonolive/gappserv/live/anchorFeature", request -> {
            int me = loggedIn(request);
            int followers = followers(server, me);
            JsonArray features = new JsonArray();
            features.add(feature("basic", "Game live", 2, null));
            features.add(feature("basic", "Portrait live", 2, null));
            JsonArray conditions = new JsonArray();
            JsonObject condition = new JsonObject();
            condition.addProperty("condition_name", "Followers");
            condition.addProperty("condition_unit", "");
            condition.addProperty("condition_target", PLAYBACK_FOLLOWERS);
            condition.addProperty("completed_value", Math.min(followers, PLAYBACK_FOLLOWERS));
            conditions.add(condition);
            features.add(feature("condition", "Real-time playback", followers >= PLAYBACK_FOLLOWERS ? 2 : 1, conditions));
            return features;
        });

        // GameLiveProtocol.loadRealtimeConfig: the switch as the host left it; allowed as the authority says.
        server.on("/nonolive/videocontent/realtime/getConfig", request -> {
            int me = loggedIn(request);
            JsonObject config = new JsonObject();
            config.addProperty("switch_status", playbackSwitch(server).getOrDefault(me, 0));
            config.addProperty("permission", followers(server, me) >= PLAYBACK_FOLLOWERS ? 1 : 0);
            JsonObject body = new JsonObject();
            body.add("config", config);
            return body;
        });

        // GameLiveProtocol.updateSwitchStatus: refused without the permission.
        server.on("/nonolive/videocontent/realtime/updateSwitchStatus", request -> {
            int me = loggedIn(request);
            int status = request.json != null && request.json.isJsonObject() && request.json.getAsJsonObject().has("switch_status")
                    ? request.json.getAsJsonObject().get("switch_status").getAsInt() : Integer.parseInt(request.param("switch_status", "0"));
            if (status == 1 && followers(server, me) < PLAYBACK_FOLLOWERS) {
                throw new StandInServer.Failure(1, "Real-time playback needs " + PLAYBACK_FOLLOWERS + " followers");
            }
            playbackSwitch(server).put(me, status);
            JsonObject body = new JsonObject();
            body.addProperty("switch_status", status);
            return body;
        });

        // GuessProtocol: the room guess's bet range, white list and histories of joined guesses.
        server.on("/nonolive/gappserv/quiz/getBaseConfig", request -> {
            JsonObject range = new JsonObject();
            range.addProperty("min", GUESS_MIN);
            range.addProperty("max", GUESS_MAX);
            JsonObject body = new JsonObject();
            body.add("coin_range", range);
            return body;
        });
        server.on("/nonolive/gappserv/quiz/isWhiteUser", request -> {
            JsonObject body = new JsonObject();
            // A host may start guesses once someone follows them.
            body.addProperty("is_white", followers(server, LiveRoomRoutes.me(request)) > 0 ? 1 : 0);
            return body;
        });
        server.on("/nonolive/gappserv/quiz/hostHistory", request -> history(server, request, "host_id"));
        server.on("/nonolive/gappserv/quiz/joinHistory", request -> history(server, request, "user_id"));
        server.on("/nonolive/gappserv/quiz/rankList", request -> {
            int hostId = LiveRoomRoutes.intParam(request, "host_id");
            Map<Integer, Long> won = new ConcurrentHashMap<>();
            for (JsonObject g : guesses(server)) {
                if (g.get("host_id").getAsInt() == hostId) {
                    won.merge(g.get("user_id").getAsInt(), g.get("won").getAsLong(), Long::sum);
                }
            }
            JsonArray rank = new JsonArray();
            won.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", e.getKey());
                row.addProperty("nick_name", "User" + e.getKey());
                row.addProperty("avatar", server.baseUrl() + "/img/avatar/" + e.getKey() + ".png");
                row.addProperty("rank", rank.size() + 1);
                row.addProperty("amount", e.getValue());
                rank.add(row);
            });
            JsonObject body = new JsonObject();
            body.add("rank_list", rank);
            return body;
        });
    }
}
