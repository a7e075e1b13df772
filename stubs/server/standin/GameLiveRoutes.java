// Stand-in server (see StandInServer): the game live calls (the games to go live with, the
// host's live info, the anchor authority check, real-time playback, the room guess). What a host sets
// is kept in memory; the authority conditions are counted from the follows LiveRoomRoutes keeps.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
    /** every bet: user_id, host_id, round (the round's ts), title_id, option_id, payment, times, won, profit, create_time. */
    static final String GUESSES = "gamelive.guesses";

    /** host id -> the transfer of its viewers to another host's room (UserEntity.TransferLiveInfo). */
    static final String TRANSFERS = "gamelive.transfers";

    /** user id -> the trailers (next lives) the user booked. */
    static final String BOOKINGS = "gamelive.bookings";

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

    static Set<String> bookings(StandInServer s, int user) {
        return LiveRoomRoutes.<Map<Integer, Set<String>>>mem(s, BOOKINGS, ConcurrentHashMap::new).computeIfAbsent(user, u -> ConcurrentHashMap.newKeySet());
    }

    /** host id -> playbacks recorded automatically (1) or not (0), as setPlaybackAutoRecord left it. */
    static Map<Integer, Integer> autoRecord(StandInServer s) {
        return LiveRoomRoutes.mem(s, "gamelive.autoRecord", ConcurrentHashMap::new);
    }

    static Map<Integer, Integer> playbackSwitch(StandInServer s) {
        return LiveRoomRoutes.mem(s, PLAYBACK_SWITCH, ConcurrentHashMap::new);
    }

    static List<JsonObject> guesses(StandInServer s) {
        return LiveRoomRoutes.mem(s, GUESSES, CopyOnWriteArrayList::new);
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

    static JsonObject range(int min, int max) {
        JsonObject range = new JsonObject();
        range.addProperty("min", min);
        range.addProperty("max", max);
        return range;
    }

    static InteractiveSocket socket(StandInServer s) {
        return (InteractiveSocket) s.memory.get(PusherRoutes.INTERACTIVE_SOCKET);
    }

    static boolean quizRunning(StandInServer s, int host) {
        return socket(s) != null && socket(s).quizzes.containsKey(host);
    }

    /** The host's round as a user sees it: content.user holds the user's own bets of this round. */
    static JsonObject quizFor(StandInServer s, JsonObject quiz, int user) {
        JsonObject copy = quiz.deepCopy();
        JsonArray mine = new JsonArray();
        for (JsonObject g : guesses(s)) {
            if (g.get("user_id").getAsInt() == user && g.get("round").getAsLong() == quiz.get("ts").getAsLong()) {
                mine.add(g);
            }
        }
        copy.getAsJsonObject("content").add("user", mine);
        return copy;
    }

    static JsonObject item(JsonObject quiz, String titleId) throws InteractiveSocket.Refusal {
        for (JsonElement item : quiz == null ? new JsonArray() : quiz.getAsJsonObject("content").getAsJsonArray("common")) {
            if (item.getAsJsonObject().get("title_id").getAsString().equals(titleId)) {
                return item.getAsJsonObject();
            }
        }
        throw new InteractiveSocket.Refusal(1008, "No such guess");
    }

    /** joinQuizInteraction: a bet of coins on an option of an open item, once an item a user; the coins leave the balance. */
    static void joinQuiz(StandInServer s, JsonObject quiz, int user, JsonObject data, JsonObject out) throws InteractiveSocket.Refusal {
        JsonObject item = item(quiz, data.get("title_id").getAsString());
        int coins = data.get("coins").getAsInt();
        if (user <= 0) {
            throw new InteractiveSocket.Refusal(401, "Please log in");
        }
        if (item.get("status").getAsInt() != 0) {
            throw new InteractiveSocket.Refusal(2, "The guess is closed");
        }
        if (coins < GUESS_MIN || coins > GUESS_MAX) {
            throw new InteractiveSocket.Refusal(3, "Bet " + GUESS_MIN + " to " + GUESS_MAX + " coins");
        }
        for (JsonObject g : guesses(s)) {
            if (g.get("user_id").getAsInt() == user && g.get("title_id").equals(item.get("title_id")) && g.get("round").equals(quiz.get("ts"))) {
                throw new InteractiveSocket.Refusal(4, "You have already joined this guess");
            }
        }
        for (JsonElement element : item.getAsJsonArray("option")) {
            JsonObject option = element.getAsJsonObject();
            if (option.get("option_id").getAsInt() == data.get("option_id").getAsInt()) {
                long balance;
                synchronized (LiveRoomRoutes.coins(s)) {
                    balance = LiveRoomRoutes.balance(s, user) - coins;
                    if (balance < 0) {
                        throw new InteractiveSocket.Refusal(5, "Not enough coins");
                    }
                    LiveRoomRoutes.coins(s).put(user, balance);
                }
                synchronized (quiz) {
                    option.addProperty("join_cnt", option.get("join_cnt").getAsInt() + 1);
                    option.addProperty("total_bet", (option.has("total_bet") ? option.get("total_bet").getAsInt() : 0) + coins);
                }
                JsonObject g = new JsonObject();
                g.addProperty("user_id", user);
                g.addProperty("host_id", quiz.get("host_id").getAsInt());
                g.add("round", quiz.get("ts"));
                g.add("title_id", item.get("title_id"));
                g.add("title", item.get("title"));
                g.add("option_id", option.get("option_id"));
                g.add("option", option.get("option"));
                g.add("times", option.get("times"));
                g.addProperty("payment", coins);
                g.addProperty("profit", 0);
                g.addProperty("won", 0);
                g.addProperty("create_time", String.valueOf(System.currentTimeMillis()));
                guesses(s).add(g);
                out.addProperty("available_balance", balance);
                return;
            }
        }
        throw new InteractiveSocket.Refusal(1006, "No such option");
    }

    /**
     * publishQuizInteraction: the host names each item's winning option (-1 returns the bets); a winning bet is paid its
     * times, and each bettor hears the result of their bets (notifyQuizResultMessage).
     */
    public static void publishQuiz(StandInServer s, int host, JsonArray results) throws InteractiveSocket.Refusal {
        JsonObject quiz = socket(s).quizzes.get(host);
        Map<Integer, JsonArray> told = new ConcurrentHashMap<>();
        for (JsonElement element : results) {
            JsonObject result = element.getAsJsonObject();
            JsonObject item = item(quiz, result.get("title_id").getAsString());
            int winner = result.get("winner_option_id").getAsInt();
            item.addProperty("status", 2);
            item.addProperty("winner_option_id", winner);
            String winnerText = "";
            for (JsonElement option : item.getAsJsonArray("option")) {
                if (option.getAsJsonObject().get("option_id").getAsInt() == winner) {
                    winnerText = option.getAsJsonObject().get("option").getAsString();
                }
            }
            for (JsonObject g : guesses(s)) {
                if (!g.get("title_id").equals(item.get("title_id")) || !g.get("round").equals(quiz.get("ts"))) {
                    continue;
                }
                int payment = g.get("payment").getAsInt();
                long back = winner == -1 ? payment : g.get("option_id").getAsInt() == winner ? Math.round(payment * g.get("times").getAsDouble()) : 0;
                synchronized (LiveRoomRoutes.coins(s)) {
                    LiveRoomRoutes.coins(s).put(g.get("user_id").getAsInt(), LiveRoomRoutes.balance(s, g.get("user_id").getAsInt()) + back);
                }
                g.addProperty("won", back);
                g.addProperty("profit", back - payment);
                g.addProperty("winner_option_id", String.valueOf(winner));
                g.addProperty("winner_option", winnerText);
                told.computeIfAbsent(g.get("user_id").getAsInt(), u -> new JsonArray()).add(g);
            }
        }
        told.forEach((user, bets) -> {
            JsonObject push = new JsonObject();
            push.addProperty("cmd", "notifyQuizResultMessage");
            push.add("msg_data", bets);
            socket(s).pushTo(host, user, push);
        });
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

    /**
     * What a game room adds to enterstudio: the host's transfer as it stands (as /transferLive/status answers; the
     * room takes its transfer status from it), and from the host's latest start (PusherRoutes.STARTS): its screen_type
     * (1 a portrait live) and, while the host is not live, the next live (trailer) at the time of day of that start,
     * on the next day it comes more than a minute ahead. A host who never went live has neither.
     */
    static void enter(StandInServer s, int host, JsonObject room) {
        room.add("transfer_live_info", LiveRoomRoutes.<Map<Integer, JsonObject>>mem(s, TRANSFERS, ConcurrentHashMap::new).get(host));
        JsonObject latest = null;
        for (JsonObject start : LiveRoomRoutes.mem(s, PusherRoutes.STARTS, CopyOnWriteArrayList<JsonObject>::new)) {
            if (start.get("user_id").getAsString().equals(String.valueOf(host))) {
                latest = start;
            }
        }
        if (latest == null) {
            return;
        }
        room.addProperty("screen_type", latest.has("screen_type") && latest.get("screen_type").getAsString().equals("1") ? 1 : 0);
        if (latest.has("at") && !LiveRoomRoutes.isLive(s, host)) {
            room.add("trailer", trailer(host, latest.get("at").getAsLong(), s.baseUrl()));
        }
    }

    static JsonObject trailer(int host, long at, String baseUrl) {
        while (at <= System.currentTimeMillis() + 60 * 1000) {
            at += 24 * 3600 * 1000L;
        }
        return trailerAt(host, at, baseUrl);
    }

    static JsonObject trailerAt(int host, long at, String baseUrl) {
        JsonObject trailer = new JsonObject();
        trailer.addProperty("trailer_id", host + "-" + at);
        trailer.addProperty("enable", 1);
        trailer.addProperty("user_id", host);
        trailer.addProperty("trailer_time", at);
        trailer.addProperty("trailer_pic", baseUrl + "/img/cover/" + host + ".jpg");
        trailer.addProperty("trailer_label", "Next live of User" + host);
        trailer.addProperty("live_type", 2);
        return trailer;
    }

    /**
     * The signed-in host moves its viewers to another live host's room (to_host_id): status 2 prepares (the
     * viewers are asked to follow), 1 starts; the host's room hears runCmdNotify (type 3) with runCmd.
     */
    static JsonObject transfer(StandInServer s, Request request, int status, String runCmd) throws StandInServer.Failure {
        int me = LiveRoomRoutes.signedIn(request);
        int to = LiveRoomRoutes.intParam(request, "to_host_id");
        if (to <= 0 || to == me || !LiveRoomRoutes.isLive(s, to)) {
            throw new StandInServer.Failure(1, "The room to move to is not live");
        }
        Map<Integer, JsonObject> transfers = LiveRoomRoutes.mem(s, TRANSFERS, ConcurrentHashMap::new);
        JsonObject host = new JsonObject();
        host.addProperty("user_id", to);
        host.addProperty("loginname", LiveRoomRoutes.name(s, to));
        host.addProperty("avatar", s.baseUrl() + "/img/avatar/" + to + ".png");
        JsonObject info = new JsonObject();
        info.add("to_host_info", host);
        info.addProperty("transfer_live_status", status);
        JsonObject earlier = transfers.get(me);
        info.addProperty("create_at", earlier != null ? earlier.get("create_at").getAsLong() : System.currentTimeMillis());
        transfers.put(me, info);
        JsonObject body = new JsonObject();
        body.addProperty("host_id", me);
        body.addProperty("is_transferring", 1);
        body.add("transfer_live_info", info);
        return tellTransfer(s, me, runCmd, body);
    }

    /** The host's room hears runCmdNotify (type 3): runCmd with body. */
    static JsonObject tellTransfer(StandInServer s, int host, String runCmd, JsonObject body) {
        JsonObject notify = new JsonObject();
        notify.addProperty("cmd", "runCmdNotify");
        notify.addProperty("type", 3);
        notify.addProperty("runCmd", runCmd);
        notify.add("runBody", body);
        ((ChatSocketServer) s.memory.get(DataRoutes.SOCKET)).tell(host, notify);
        return body;
    }

    /** The room's socket clients hear cmd about their room (onLiveStart ...). */
    static void tellRoom(StandInServer s, int roomId, String cmd) {
        JsonObject message = new JsonObject();
        message.addProperty("cmd", cmd);
        message.addProperty("roomId", roomId);
        ((ChatSocketServer) s.memory.get(DataRoutes.SOCKET)).tell(roomId, message);
    }

    public static void install(StandInServer server) {
        // The host's transfer (host tools), and LiveRoomProtocol.loadTransferLiveStatus: the transfer as it stands.
        server.on("/nonolive/weex_ws/transferLive/prepare", request -> transfer(server, request, 2, "on_transfer_live_prepare"));
        server.on("/nonolive/weex_ws/transferLive/start", request -> transfer(server, request, 1, "on_transfer_live_start"));
        server.on("/nonolive/weex_ws/transferLive/cancel", request -> {
            int me = LiveRoomRoutes.signedIn(request);
            if (LiveRoomRoutes.<Map<Integer, JsonObject>>mem(server, TRANSFERS, ConcurrentHashMap::new).remove(me) == null) {
                throw new StandInServer.Failure(1, "No transfer to cancel");
            }
            JsonObject body = new JsonObject();
            body.addProperty("host_id", me);
            return tellTransfer(server, me, "on_transfer_live_cancel", body);
        });
        server.on("/nonolive/weex_ws/transferLive/status", request -> {
            int host = LiveRoomRoutes.intParam(request, "host_id");
            JsonObject info = LiveRoomRoutes.<Map<Integer, JsonObject>>mem(server, TRANSFERS, ConcurrentHashMap::new).get(host);
            JsonObject body = new JsonObject();
            body.addProperty("host_id", host);
            body.addProperty("is_transferring", info != null ? 1 : 0);
            body.add("transfer_live_info", info);
            return body;
        });

        // UserProtocol.bookTrailer / cancelBook: a signed-in viewer books a host's next live once, and cancels a booking.
        server.on("/nonolive/gappserv/announce/book", request -> {
            if (!bookings(server, LiveRoomRoutes.signedIn(request)).add(request.param("trailer_id"))) {
                throw new StandInServer.Failure(35009, "You have already booked this live");
            }
            return new JsonObject();
        });
        server.on("/nonolive/gappserv/announce/cancelBook", request -> {
            if (!bookings(server, LiveRoomRoutes.signedIn(request)).remove(request.param("trailer_id"))) {
                throw new StandInServer.Failure(1001, "You have not booked this live");
            }
            return new JsonObject();
        });

        // UserProtocol.fetchAnnouncements (TrailerPresenter): the trailers the signed-in user booked (their ids are host-time).
        server.on("/nonolive/gappserv/announce/infoList", request -> {
            JsonArray models = new JsonArray();
            for (String id : bookings(server, LiveRoomRoutes.signedIn(request))) {
                String[] hostAt = id.split("-");
                models.add(trailerAt(Integer.parseInt(hostAt[0]), Long.parseLong(hostAt[1]), server.baseUrl()));
            }
            JsonObject body = new JsonObject();
            body.add("models", models);
            return body;
        });

        // LiveRoomProtocol.loadRoomActivityEntrance (EntranceConfigManager): the room's entrance strip holds the
        // sign-in, treasure box, guess, vote and lucky draw entrances in both panels, at the version the app asked for.
        server.on("/nonolive/gappserv/configure/roomActivityEntrance", request -> {
            JsonObject signIn = new JsonObject();
            signIn.addProperty("unique_identity", "sign-in-new");
            signIn.addProperty("entrance_name", "Sign in");
            signIn.addProperty("priority", 1);
            JsonObject goldbox = new JsonObject(); // shown once the room's treasure box has news (ExtrasRoutes.fillBox)
            goldbox.addProperty("unique_identity", "goldbox");
            goldbox.addProperty("entrance_name", "Treasure box");
            goldbox.addProperty("priority", 2);
            JsonObject quiz = new JsonObject(); // shown while the host's guess runs (the room's interaction news)
            quiz.addProperty("unique_identity", "quiz");
            quiz.addProperty("entrance_name", "Guess");
            quiz.addProperty("priority", 3);
            JsonObject vote = new JsonObject(); // shown while the host's vote runs (the room's interaction news)
            vote.addProperty("unique_identity", "vote");
            vote.addProperty("entrance_name", "Vote");
            vote.addProperty("priority", 4);
            JsonObject luckyDraw = new JsonObject(); // shown while the host's lucky draw runs (the room's draw socket)
            luckyDraw.addProperty("unique_identity", "lucky-draw");
            luckyDraw.addProperty("entrance_name", "Lucky draw");
            luckyDraw.addProperty("priority", 5);
            JsonArray panel = new JsonArray();
            panel.add(signIn);
            panel.add(goldbox);
            panel.add(quiz);
            panel.add(vote);
            panel.add(luckyDraw);
            JsonObject config = new JsonObject();
            config.addProperty("room_activity_entrance_version", Integer.parseInt(request.param("new_ver", "0")));
            config.add("general_panel", panel);
            config.add("public_panel", panel);
            return config;
        });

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
            int me = LiveRoomRoutes.signedIn(request);
            JsonObject info = liveInfo(server).computeIfAbsent(me, id -> new JsonObject());
            for (String key : new String[]{"game_key", "game_type", "game_title", "game_tags", "pic", "anchor_intro", "live_intro"}) {
                if (!request.param(key).isEmpty()) {
                    info.addProperty(key, request.param(key));
                }
            }
            return info;
        });

        // LiveRoomProtocol.loadDefinitionList: the stream qualities a host may pick (live_type 2 game, 1 show);
        // a game live recommends 720P (landscape), a show 540P (portrait).
        server.on("/nonolive/gappserv/live/getDefinitionList", request -> {
            boolean game = "2".equals(request.param("live_type"));
            String recommended = game ? "720P" : "540P";
            JsonObject common = new JsonObject();
            common.addProperty("available", 1);
            common.addProperty("video_fps", 24);
            common.addProperty("landscape", 1);
            // the server's minimums for going live: 2 GB of memory and a 1.5 GHz CPU (MB, MHz)
            common.addProperty("device_min_memory", 2048);
            common.addProperty("device_min_cpu_freq", 1500);
            JsonArray items = new JsonArray();
            int[][] sizes = {{1280, 720, 2500}, {960, 540, 1500}, {640, 360, 800}};
            for (int[] size : sizes) {
                JsonObject item = new JsonObject();
                item.addProperty("name", size[1] + "P");
                item.addProperty("sort", items.size());
                item.addProperty("video_width", game ? size[0] : size[1]);
                item.addProperty("video_height", game ? size[1] : size[0]);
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

        // AppGlobalProtocol.fetchStreamParams (BeautyParamsManager): the beauty filter's curve the camera pushers use.
        server.on("/nonolive/gappserv/configure/getStreamParams", request -> {
            JsonObject beauty = new JsonObject();
            float[] values = {0.6f, 0.7f, 0.8f, 0.35f, 0.1f, 30, 30, 5, 3.5f, 0, 0.75f, 0.8f};
            String[] names = {"x", "y", "z", "w", "blur_begin", "blur_mid", "blur_end", "sharp_begin", "sharp_mid", "sharp_end", "mid_point", "mixing_ratio"};
            for (int i = 0; i < names.length; i++) {
                beauty.addProperty(names[i], values[i]);
            }
            JsonObject body = new JsonObject();
            body.add("beauty_params", beauty);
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
            int me = LiveRoomRoutes.signedIn(request);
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
            int me = LiveRoomRoutes.signedIn(request);
            JsonObject config = new JsonObject();
            config.addProperty("switch_status", playbackSwitch(server).getOrDefault(me, 0));
            config.addProperty("permission", followers(server, me) >= PLAYBACK_FOLLOWERS ? 1 : 0);
            JsonObject body = new JsonObject();
            body.add("config", config);
            return body;
        });

        // GameLiveProtocol.updateSwitchStatus: refused without the permission.
        server.on("/nonolive/videocontent/realtime/updateSwitchStatus", request -> {
            int me = LiveRoomRoutes.signedIn(request);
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

        // PlaybackProtocol.getWhiteUser (PlaybackSwitchManager): playbacks are a host's (one who went live) and recorded as
        // the host set with setPlaybackAutoRecord (PlaybackProtocol.setAutoRecord).
        server.on("/nonolive/gappserv/configure/whiteList", request -> {
            int me = LiveRoomRoutes.signedIn(request);
            boolean host = false;
            for (JsonObject start : LiveRoomRoutes.mem(server, PusherRoutes.STARTS, CopyOnWriteArrayList<JsonObject>::new)) {
                host |= start.get("user_id").getAsString().equals(String.valueOf(me));
            }
            JsonObject playback = new JsonObject();
            playback.addProperty("permissions", host ? 1 : 0);
            playback.addProperty("auto_record", autoRecord(server).getOrDefault(me, 0));
            JsonObject body = new JsonObject();
            body.add("playback", playback);
            return body;
        });
        server.on("/nonolive/gappserv/user/setPlaybackAutoRecord", request -> {
            autoRecord(server).put(LiveRoomRoutes.signedIn(request), Integer.parseInt(request.param("auto_record", "0")));
            return new JsonObject();
        });

        // GuessProtocol: the room guess's bet range, white list and histories of joined guesses.
        server.on("/nonolive/gappserv/quiz/getBaseConfig", request -> {
            JsonObject body = new JsonObject();
            body.add("coin_range", range(GUESS_MIN, GUESS_MAX));
            return body;
        });
        server.on("/nonolive/gappserv/quiz/isWhiteUser", request -> {
            JsonObject body = new JsonObject();
            // A host may start guesses once someone follows them.
            body.addProperty("is_white", followers(server, LiveRoomRoutes.me(request)) > 0 ? 1 : 0);
            return body;
        });
        // LiveRoomProtocol.loadCumulativeTime: seconds since the anchor's latest start (PusherRoutes), 0 when off air.
        server.on("/nonolive/gappserv/live/cumulativeTime", request -> {
            int anchor = LiveRoomRoutes.intParam(request, "anchor_id");
            long at = 0;
            for (JsonObject start : LiveRoomRoutes.mem(server, PusherRoutes.STARTS, CopyOnWriteArrayList<JsonObject>::new)) {
                if (start.get("user_id").getAsString().equals(String.valueOf(anchor))) {
                    at = start.get("at").getAsLong();
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("cumulative_time", at > 0 && LiveRoomRoutes.isLive(server, anchor) ? (System.currentTimeMillis() - at) / 1000 : 0);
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
                row.addProperty("nick_name", LiveRoomRoutes.name(server, e.getKey()));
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
