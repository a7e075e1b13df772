// Stand-in server (see StandInServer): the live room's calls. Rooms, follows, black lists, coins and gifts sent are
// kept in memory; ranks are summed from the gifts sent, nothing is canned.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LiveRoomRoutes {

    /** Room (= host user id) -> whether the host is live: from a start (PusherRoutes' startV2) to its end (stopV2). */
    static final String LIVE = "liveroom.live";
    /**
     * user id -> the user's one record (HomeRoutes' seven hosts, each user AccountRoutes signs up: the same objects):
     * loginname, avatar, intro, sex, birth, country, live_type... Written by sign-up and the profile edits; every
     * answer about a user reads it through user() and name().
     */
    static final String RECORDS = "liveroom.records";
    /** follower id -> ids followed. */
    static final String FOLLOWS = "liveroom.follows";
    /** user id -> ids on their black list. */
    static final String BLOCKS = "liveroom.blocks";
    /** user id -> coins; a user first seen gets STARTING_COINS. */
    static final String COINS = "liveroom.coins";
    /** every gift sent: {from, to, gift_id, quantity, price, at}. */
    static final String SENT = "liveroom.sent";
    /** room -> viewers that entered it. */
    static final String VIEWERS = "liveroom.viewers";
    /** viewer (user id) -> host -> when the viewer last entered that host's room (ms): the watch history. */
    static final String WATCHED = "liveroom.watched";

    static final long STARTING_COINS = 100;
    static final long DAY_MS = 24L * 3600 * 1000;

    /** The gift catalogue: id, name, price in coins, experience per gift. */
    static final Object[][] GIFTS = {
            {1, "Heart", 1L, 1.0},
            {2, "Rose", 10L, 10.0},
            {3, "Cake", 50L, 50.0},
            {4, "Rocket", 500L, 500.0},
    };

    /** The face gift (the catalogue's face_gifts, played on the host's face): id, name, price, experience, expression. */
    static final Object[] FACE_GIFT = {5, "Smile", 20L, 20.0, "smile"};

    private LiveRoomRoutes() {
    }

    @SuppressWarnings("unchecked")
    static <T> T mem(StandInServer server, String key, java.util.function.Supplier<T> make) {
        return (T) server.memory.computeIfAbsent(key, k -> make.get());
    }

    static Map<Integer, Boolean> live(StandInServer s) {
        return mem(s, LIVE, ConcurrentHashMap::new);
    }

    static Map<Integer, JsonObject> records(StandInServer s) {
        return mem(s, RECORDS, ConcurrentHashMap::new);
    }

    /** The name a user goes by: the record's, else (a user the stand-in never signed up) User<id>. */
    static String name(StandInServer s, int userId) {
        JsonObject record = records(s).get(userId);
        return record != null && record.has("loginname") ? record.get("loginname").getAsString() : "User" + userId;
    }

    static Map<Integer, Set<Integer>> follows(StandInServer s) {
        return mem(s, FOLLOWS, ConcurrentHashMap::new);
    }

    static Map<Integer, Set<Integer>> blocks(StandInServer s) {
        return mem(s, BLOCKS, ConcurrentHashMap::new);
    }

    static Map<Integer, Long> coins(StandInServer s) {
        return mem(s, COINS, ConcurrentHashMap::new);
    }

    static List<JsonObject> sent(StandInServer s) {
        return mem(s, SENT, CopyOnWriteArrayList::new);
    }

    static Map<Integer, Set<Integer>> viewers(StandInServer s) {
        return mem(s, VIEWERS, ConcurrentHashMap::new);
    }

    static Map<Integer, Long> watched(StandInServer s, int viewer) {
        Map<Integer, Map<Integer, Long>> all = mem(s, WATCHED, ConcurrentHashMap::new);
        return all.computeIfAbsent(viewer, id -> new ConcurrentHashMap<>());
    }

    static int intParam(Request request, String name) throws StandInServer.Failure {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException e) {
            throw new StandInServer.Failure(1, name + " must be a number");
        }
    }

    static int me(Request request) {
        try {
            return Integer.parseInt(request.param("__user_id", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The signed-in user of the request; refused (401) for a guest. */
    static int signedIn(Request request) throws StandInServer.Failure {
        int me = me(request);
        if (me <= 0) {
            throw new StandInServer.Failure(401, "Please log in");
        }
        return me;
    }

    static boolean isLive(StandInServer s, int roomId) {
        return live(s).getOrDefault(roomId, false);
    }

    static long balance(StandInServer s, int userId) {
        return coins(s).computeIfAbsent(userId, id -> STARTING_COINS);
    }

    static Object[] gift(int giftId) {
        for (Object[] gift : GIFTS) {
            if ((int) gift[0] == giftId) {
                return gift;
            }
        }
        return giftId == (int) FACE_GIFT[0] ? FACE_GIFT : null;
    }

    /** A user as UserEntity reads it, from the user's record; a host's live state and live type from the latest start. */
    static JsonObject user(StandInServer s, int userId, int viewer) {
        JsonObject user = new JsonObject();
        String name = name(s, userId);
        user.addProperty("user_id", userId);
        user.addProperty("my_id", userId);
        user.addProperty("loginname", name);
        user.addProperty("avatar", s.baseUrl() + "/img/avatar/" + userId + ".png");
        user.addProperty("pic", s.baseUrl() + "/img/cover/" + userId + ".jpg");
        user.addProperty("anchor_intro", "Live room of " + name);
        user.addProperty("level", 1 + userId % 30);
        user.addProperty("live_type", 1);
        JsonObject record = records(s).getOrDefault(userId, new JsonObject());
        for (String own : new String[]{"avatar", "pic", "anchor_intro", "intro", "sex", "birth", "country", "level", "live_type"}) {
            if (record.has(own) && !record.get(own).getAsString().isEmpty()) {
                user.add(own, record.get(own));
            }
        }
        for (JsonObject start : mem(s, PusherRoutes.STARTS, CopyOnWriteArrayList<JsonObject>::new)) {
            if (start.get("user_id").getAsString().equals(String.valueOf(userId)) && start.has("live_type")
                    && !start.get("live_type").getAsString().isEmpty()) {
                user.addProperty("live_type", start.get("live_type").getAsInt());
            }
        }
        user.addProperty("cluster", "standin");
        user.addProperty("anchor_live", isLive(s, userId) ? 11 : 0);
        user.addProperty("viewers", viewers(s).getOrDefault(userId, Set.of()).size());
        user.addProperty("fans", fansOf(s, userId));
        user.addProperty("following", follows(s).getOrDefault(userId, Set.of()).size());
        user.addProperty("follow_status", viewer > 0 && follows(s).getOrDefault(viewer, Set.of()).contains(userId) ? 1 : 0);
        user.addProperty("gift_revenue_history", total(s, userId, true, 0));
        return user;
    }

    static int fansOf(StandInServer s, int userId) {
        int fans = 0;
        for (Set<Integer> followed : follows(s).values()) {
            if (followed.contains(userId)) {
                fans++;
            }
        }
        return fans;
    }

    /** Coins received (byReceiver) or spent by userId in gifts sent since `since`. */
    static long total(StandInServer s, int userId, boolean byReceiver, long since) {
        long sum = 0;
        for (JsonObject g : sent(s)) {
            int who = g.get(byReceiver ? "to" : "from").getAsInt();
            if (who == userId && g.get("at").getAsLong() >= since) {
                sum += g.get("price").getAsLong() * g.get("quantity").getAsLong();
            }
        }
        return sum;
    }

    /**
     * Senders ranked by coins spent: on host `toUserId` (0 = on every host) since `since`, or, with
     * receivers, hosts ranked by coins received. Each entry: user, total.
     */
    static List<Object[]> ranking(StandInServer s, int toUserId, long since, boolean receivers) {
        return ranking(s, toUserId, since, Long.MAX_VALUE, receivers);
    }

    /** As above, of the gifts sent before `until`. */
    static List<Object[]> ranking(StandInServer s, int toUserId, long since, long until, boolean receivers) {
        Map<Integer, Long> sums = new ConcurrentHashMap<>();
        for (JsonObject g : sent(s)) {
            if (g.get("at").getAsLong() < since || g.get("at").getAsLong() >= until) {
                continue;
            }
            if (toUserId > 0 && g.get("to").getAsInt() != toUserId) {
                continue;
            }
            int who = g.get(receivers ? "to" : "from").getAsInt();
            sums.merge(who, g.get("price").getAsLong() * g.get("quantity").getAsLong(), Long::sum);
        }
        List<Object[]> list = new ArrayList<>();
        sums.forEach((user, sum) -> list.add(new Object[]{user, sum}));
        list.sort(Comparator.comparingLong((Object[] e) -> -(long) e[1]).thenComparingInt(e -> (int) e[0]));
        return list;
    }

    static JsonObject rankBean(StandInServer s, int rank, int userId, long sum) {
        JsonObject bean = new JsonObject();
        bean.addProperty("rank", rank);
        bean.addProperty("user_id", userId);
        bean.addProperty("loginname", name(s, userId));
        bean.addProperty("avatar", s.baseUrl() + "/img/avatar/" + userId + ".png");
        bean.addProperty("level", 1 + userId % 30);
        bean.addProperty("account", sum);
        bean.addProperty("price_sum", sum);
        return bean;
    }

    /** GiftRankList: models of one page, and the asking user's own place (rank 0 when not ranked). */
    static JsonObject rankList(StandInServer s, List<Object[]> ranking, int page, int limit, int me, String userKey) {
        JsonObject body = new JsonObject();
        JsonArray models = new JsonArray();
        int from = Math.max(0, (page - 1) * limit);
        for (int i = from; i < ranking.size() && i < from + limit; i++) {
            models.add(rankBean(s, i + 1, (int) ranking.get(i)[0], (long) ranking.get(i)[1]));
        }
        body.add("models", models);
        if (me > 0) {
            JsonObject mine = rankBean(s, 0, me, 0);
            for (int i = 0; i < ranking.size(); i++) {
                if ((int) ranking.get(i)[0] == me) {
                    mine = rankBean(s, i + 1, me, (long) ranking.get(i)[1]);
                }
            }
            body.add(userKey, mine);
        }
        return body;
    }

    static long since(String type) {
        long now = System.currentTimeMillis();
        if ("day".equals(type) || "1".equals(type)) {
            return now - DAY_MS;
        }
        if ("week".equals(type) || "2".equals(type)) {
            return now - 7 * DAY_MS;
        }
        return 0;
    }

    /**
     * A gift sent in a room (called by the room socket's relay for "sendGift"): charges the sender
     * and records it. The answer is what the socket's reply carries: rst 0 with the balance left,
     * or a refusal (rst 1 unknown gift, rst 4 not enough coins) that charges nothing.
     */
    public static JsonObject sendGift(StandInServer s, int fromUserId, int toUserId, int giftId, int quantity) {
        JsonObject reply = new JsonObject();
        Object[] gift = gift(giftId);
        int count = Math.max(1, quantity);
        if (gift == null) {
            reply.addProperty("rst", 1);
            reply.addProperty("desc", "no such gift");
            return reply;
        }
        long cost = (long) gift[2] * count;
        synchronized (coins(s)) {
            long balance = balance(s, fromUserId);
            if (balance < cost) {
                reply.addProperty("rst", 4);
                reply.addProperty("desc", "not enough coins");
                reply.addProperty("available_balance", balance);
                return reply;
            }
            coins(s).put(fromUserId, balance - cost);
            reply.addProperty("available_balance", balance - cost);
        }
        List<Object[]> hourBefore = hourRanking(s);
        JsonObject record = new JsonObject();
        record.addProperty("from", fromUserId);
        record.addProperty("to", toUserId);
        record.addProperty("gift_id", giftId);
        record.addProperty("quantity", count);
        record.addProperty("price", (long) gift[2]);
        record.addProperty("at", System.currentTimeMillis());
        // a combo: the same gift from the same sender to the same host within the panel's 3 s countdown adds up
        long countSum = count;
        List<JsonObject> all = sent(s);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject g = all.get(i);
            if (g.get("from").getAsInt() == fromUserId && g.get("to").getAsInt() == toUserId) {
                if (g.get("gift_id").getAsInt() == giftId && record.get("at").getAsLong() - g.get("at").getAsLong() <= 3000) {
                    countSum += (g.has("count_sum") ? g.get("count_sum") : g.get("quantity")).getAsLong();
                }
                break;
            }
        }
        record.addProperty("count_sum", countSum);
        all.add(record);
        ExtrasRoutes.fillBox(s, toUserId, fromUserId, cost);
        // each host whose place on this hour's rank the gift moved hears it in their room
        List<Object[]> hourAfter = hourRanking(s);
        for (Object[] host : hourAfter) {
            int place = hourRank(hourAfter, (int) host[0]);
            if (place != hourRank(hourBefore, (int) host[0])) {
                GameLiveRoutes.tellTransfer(s, (int) host[0], "onHourRankUpdate", hourRankBody((int) host[0], place));
            }
        }
        reply.addProperty("rst", 0);
        reply.addProperty("countSum", countSum);
        reply.addProperty("is_level_up", 0);
        return reply;
    }

    /** Hosts ranked by coins received in this clock hour. */
    static List<Object[]> hourRanking(StandInServer s) {
        long start = ZonedDateTime.now().truncatedTo(ChronoUnit.HOURS).toInstant().toEpochMilli();
        return ranking(s, 0, start, start + 3600_000L, true);
    }

    /** A host's place on an hour ranking, -2 (HourRankEntity.RANK_NO_ENTRY) when not on it. */
    static int hourRank(List<Object[]> ranking, int hostId) {
        for (int i = 0; i < ranking.size(); i++) {
            if ((int) ranking.get(i)[0] == hostId) {
                return i + 1;
            }
        }
        return -2;
    }

    static JsonObject hourRankBody(int hostId, int rank) {
        JsonObject body = new JsonObject();
        body.addProperty("host_id", hostId);
        body.addProperty("rank", rank);
        return body;
    }

    public static void install(StandInServer server) {
        // LiveRoomProtocol.enterStudio: the host (user_id = room id) as the room sees it.
        server.on("/nonolive/gappserv/live/enterstudio", request -> {
            int roomId = intParam(request, "user_id");
            if (roomId <= 0) {
                throw new StandInServer.Failure(1, "no such room");
            }
            int me = me(request);
            viewers(server).computeIfAbsent(roomId, id -> ConcurrentHashMap.newKeySet()).add(me);
            if (me > 0) {
                watched(server, me).put(roomId, System.currentTimeMillis());
            }
            JsonObject room = user(server, roomId, me);
            room.addProperty("channel_key", "room-" + roomId);
            room.addProperty("live_start_ms", System.currentTimeMillis());
            room.addProperty("lucky_draw_on_going", ExtrasRoutes.drawRunning(server, roomId) ? 1 : 0);
            room.addProperty("live_subtype", MultiGuestRoutes.subtype(server, roomId));
            room.addProperty("quiz_on_going", GameLiveRoutes.quizRunning(server, roomId) ? 1 : 0);
            room.add("hour_rank", hourRankBody(roomId, hourRank(hourRanking(server), roomId)));
            GameLiveRoutes.enter(server, roomId, room);
            if (FansGroupRoutes.hasGroup(server, roomId)) {
                JsonObject ext = room.has("ext") ? room.getAsJsonObject("ext") : new JsonObject();
                ext.add("fans_group", FansGroupRoutes.group(server, roomId, me));
                room.add("ext", ext);
            }
            return room;
        });

        // LiveRoomProtocol.requestPlayServer: one rtmp play line on this server for the room's stream.
        server.on("/nonolive/gappserv/live/liveserver", request -> {
            int roomId = intParam(request, "user_id");
            JsonObject line = new JsonObject();
            line.addProperty("line_url", "rtmp://127.0.0.1:" + server.port() + "/live");
            line.addProperty("line_index", 0);
            line.addProperty("protocol", "rtmp");
            line.addProperty("type", request.param("live_server_type", "play"));
            line.addProperty("group_id", "standin-" + roomId);
            JsonArray servers = new JsonArray();
            if (isLive(server, roomId)) {
                servers.add(line);
            }
            JsonObject extra = new JsonObject();
            extra.add("servers", servers);
            JsonObject body = new JsonObject();
            body.add("extra_servers", extra);
            return body;
        });

        // LiveRoomProtocol.stopLive: the host ends the live; viewers then see the live end.
        server.on("/nonolive/gappserv/live/stopV2", request -> {
            int hostId = intParam(request, "user_id");
            live(server).put(hostId, false);
            VideoRoutes.liveEnded(server, hostId); // the live becomes a playback
            JsonObject body = new JsonObject();
            body.addProperty("viewers", viewers(server).getOrDefault(hostId, Set.of()).size());
            // the host's end screen: seconds since the latest start, viewers, followers, gifts received in the live
            long at = 0;
            for (JsonObject start : mem(server, PusherRoutes.STARTS, CopyOnWriteArrayList<JsonObject>::new)) {
                at = start.get("user_id").getAsString().equals(String.valueOf(hostId)) ? start.get("at").getAsLong() : at;
            }
            body.addProperty("live_times", at > 0 ? (System.currentTimeMillis() - at) / 1000 : 0);
            long since = at;
            body.addProperty("gift_count", sent(server).stream().filter(g -> g.get("to").getAsInt() == hostId && g.get("at").getAsLong() >= since)
                    .mapToLong(g -> g.get("quantity").getAsLong()).sum());
            body.addProperty("chat_users_count", viewers(server).getOrDefault(hostId, Set.of()).size());
            body.addProperty("follow_count", follows(server).entrySet().stream().filter(e -> e.getValue().contains(hostId)).count());
            return body;
        });

        // UserProtocol.fetchLiveUser(At): is the host live.
        server.on("/nonolive/gappserv/live/findLiveUserByUserId", request ->
                user(server, intParam(request, "user_id"), me(request)));

        // LiveRoomProtocol.loadGiftFind: the catalogue.
        server.on("/nonolive/gappserv/gift/find", request -> {
            JsonArray models = new JsonArray();
            int sort = 0;
            for (Object[] gift : GIFTS) {
                JsonObject bean = new JsonObject();
                bean.addProperty("gift_id", (int) gift[0]);
                bean.addProperty("name", (String) gift[1]);
                bean.addProperty("price", (long) gift[2]);
                bean.addProperty("new_exp", (double) gift[3]);
                bean.addProperty("pic", server.baseUrl() + "/img/gift/" + gift[0] + ".png");
                bean.addProperty("category", 1); // small gifts: the combo animation
                bean.addProperty("status", 10); // active
                bean.addProperty("sort", sort++);
                models.add(bean);
            }
            // the panel lists the gifts of the viewer's country, here every gift for every country
            JsonArray marks = new JsonArray();
            for (Object[] gift : GIFTS) {
                JsonObject mark = new JsonObject();
                mark.addProperty("gift_id", (int) gift[0]);
                mark.addProperty("name", (String) gift[1]);
                marks.add(mark);
            }
            JsonObject display = new JsonObject();
            display.addProperty("country", "default");
            display.add("default_list", marks);
            JsonArray displays = new JsonArray();
            displays.add(display);
            // the face gift: the host downloads its model (PusherRoutes' /facegift/ zip) and plays it on their face
            JsonObject face = new JsonObject();
            face.addProperty("gift_id", (int) FACE_GIFT[0]);
            face.addProperty("name", (String) FACE_GIFT[1]);
            face.addProperty("price", (long) FACE_GIFT[2]);
            face.addProperty("new_exp", (double) FACE_GIFT[3]);
            face.addProperty("pic", server.baseUrl() + "/img/gift/" + FACE_GIFT[0] + ".png");
            face.addProperty("status", 10);
            face.addProperty("face_gift", 1);
            face.addProperty("gift_play_type", 2); // played in the gift frame, its resource downloaded by the host
            face.addProperty("effect_res_url", server.baseUrl() + "/facegift/" + FACE_GIFT[4] + ".zip");
            face.addProperty("face_effect_text", (String) FACE_GIFT[4]);
            JsonArray faceGifts = new JsonArray();
            faceGifts.add(face);
            JsonObject body = new JsonObject();
            body.add("models", models);
            body.add("face_gifts", faceGifts);
            body.add("gift_display_list", displays);
            body.addProperty("totalRows", models.size());
            body.addProperty("gift_version", 1);
            return body;
        });

        // A picture the stand-in names (a gift's "pic", a user's avatar and cover): a plain square, its colour made from its address.
        server.onPrefix("/img/", request -> {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(java.awt.Color.getHSBColor((request.path.hashCode() & 0xff) / 255f, 0.7f, 0.9f));
            g.fillRect(0, 0, 48, 48);
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(image, "png", png);
            } catch (java.io.IOException e) {
                throw new StandInServer.Failure(1, e.getMessage());
            }
            return new StandInServer.Reply(200, "image/png", png.toByteArray());
        });

        // LiveRoomProtocol.loadGiftPackList: the user's coins; the stand-in keeps no packs.
        server.on("/nonolive/gappserv/user/account", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("available_account", balance(server, me(request)));
            body.add("gift_pack", new JsonArray());
            body.add("prop_pack", new JsonArray());
            return body;
        });

        // LiveRoomProtocol.loadGiftRank / loadUserGiftRank: the room's senders now and this week.
        server.on("/nonolive/appserv/gift/rankV2", request -> {
            int hostId = intParam(request, "user_id");
            int me = me(request);
            JsonObject body = new JsonObject();
            for (String[] period : new String[][]{{"now_top", "now_user_rank", "day"}, {"week_top", "week_user_rank", "week"}}) {
                JsonObject list = rankList(server, ranking(server, hostId, since(period[2]), false),
                        Integer.parseInt(request.param("page", "1")), Integer.parseInt(request.param("limit", "50")), me, "user");
                body.add(period[0], list.get("models"));
                if (list.has("user")) {
                    body.add(period[1], list.get("user"));
                }
            }
            return body;
        });

        // LiveRoomProtocol.load*Rank (locationGiftRankV2): receivers or senders by day/week.
        server.on("/nonolive/gappserv/rank/locationGiftRankV2", request -> {
            boolean receivers = !"send".equals(request.param("rank_type", "receive"));
            int page = Integer.parseInt(request.param("page", "1"));
            int limit = Integer.parseInt(request.param("limit", "50"));
            if ("hour".equals(request.param("type", "day"))) {
                // this clock hour ("this") or the one before ("prefix"), with its hour and the seconds left in this one
                ZonedDateTime thisHour = ZonedDateTime.now().truncatedTo(ChronoUnit.HOURS);
                ZonedDateTime from = "prefix".equals(request.param("term", "this")) ? thisHour.minusHours(1) : thisHour;
                long start = from.toInstant().toEpochMilli();
                JsonObject body = rankList(server, ranking(server, 0, start, start + 3600_000L, receivers), page, limit, me(request), "userRank");
                JsonObject hour = new JsonObject();
                hour.addProperty("hour_time", from.getHour());
                hour.addProperty("countdown", ChronoUnit.SECONDS.between(ZonedDateTime.now(), thisHour.plusHours(1)));
                body.add("hour_rank", hour);
                return body;
            }
            return rankList(server, ranking(server, 0, since(request.param("type", "day")), receivers),
                    page, limit, me(request), "userRank");
        });

        // LiveRoomProtocol.loadHostTotalGiftRank: a host's senders of all time.
        server.on("/nonolive/gappserv/rank/host/totalGiftRank", request -> {
            int page = Integer.parseInt(request.param("page", "1"));
            int limit = Integer.parseInt(request.param("limit", "50"));
            return rankList(server, ranking(server, intParam(request, "host_id"), 0, false), page, limit, me(request), "user_rank");
        });

        // UserProtocol.fetchUserProfile: the user card.
        server.on("/nonolive/gappserv/user/profileV2", request -> {
            int userId = intParam(request, "user_id");
            int me = me(request);
            JsonObject body = new JsonObject();
            body.add("user_info", user(server, userId, me));
            body.addProperty("follow_status", me > 0 && follows(server).getOrDefault(me, Set.of()).contains(userId) ? 1 : 0);
            body.addProperty("follow_list_visible", 1);
            body.addProperty("fans_list_visible", 1);
            JsonArray top = new JsonArray();
            List<Object[]> ranking = ranking(server, userId, 0, false);
            for (int i = 0; i < ranking.size() && i < 3; i++) {
                top.add(rankBean(server, i + 1, (int) ranking.get(i)[0], (long) ranking.get(i)[1]));
            }
            body.add("gift_rank", top);
            if (FansGroupRoutes.hasGroup(server, userId)) {
                body.add("fans_group", FansGroupRoutes.group(server, userId, me));
            }
            return body;
        });

        // UserProtocol.fetchUserRelation / followUser / unfollowUser.
        server.on("/nonolive/gappserv/friends/getUserRelation", request -> {
            int target = intParam(request, "follow_user_id");
            JsonObject body = new JsonObject();
            body.addProperty("status", follows(server).getOrDefault(intParam(request, "user_id"), Set.of()).contains(target) ? 1 : 0);
            return body;
        });
        server.on("/nonolive/gappserv/friends/followV2", request -> follow(server, request, true));

        // UserProtocol.addToBlacklist / removeFromBlacklist / fetchBlacklist: the signed-in user's black list.
        server.on("/nonolive/gappserv/user/blacklist/add", request -> block(server, request, true));
        server.on("/nonolive/gappserv/user/blacklist/remove", request -> block(server, request, false));
        server.on("/nonolive/gappserv/user/blacklist/get", request -> {
            JsonArray models = new JsonArray();
            for (int blocked : blocks(server).getOrDefault(me(request), Set.of())) {
                models.add(user(server, blocked, me(request)));
            }
            JsonObject body = new JsonObject();
            body.add("models", models);
            return body;
        });
        server.on("/nonolive/gappserv/friends/unfollowV2", request -> follow(server, request, false));

        // LiveRoomProtocol.loadEndRecommend: other live rooms the viewer has entered or followed.
        server.on("/nonolive/gappserv/channel/liveEndRecoV4", request -> {
            int hostId = intParam(request, "room_id");
            int me = me(request);
            JsonArray lives = new JsonArray();
            java.util.TreeSet<Integer> rooms = new java.util.TreeSet<>(viewers(server).keySet());
            rooms.addAll(follows(server).getOrDefault(me, Set.of()));
            for (int room : rooms) {
                if (room != hostId && room > 0 && isLive(server, room)) {
                    lives.add(user(server, room, me));
                }
            }
            JsonObject body = new JsonObject();
            body.add("live_list", lives);
            body.add("video_list", new JsonArray());
            return body;
        });

        // LiveRoomProtocol.reportWatchTime and the playback stall log (CatonLineInfoStatisticService).
        server.on("/nonolive/gappserv/user/roomWatchTime", request -> new JsonObject());
    }

    static JsonObject block(StandInServer server, Request request, boolean on) throws StandInServer.Failure {
        int me = me(request);
        if (me <= 0) {
            throw new StandInServer.Failure(401, "login required");
        }
        int target = intParam(request, "black_user_id");
        Set<Integer> mine = blocks(server).computeIfAbsent(me, id -> ConcurrentHashMap.newKeySet());
        if (on) {
            mine.add(target);
        } else {
            mine.remove(target);
        }
        return new JsonObject();
    }

    static JsonObject follow(StandInServer server, Request request, boolean on) throws StandInServer.Failure {
        int me = intParam(request, "user_id");
        if (me <= 0) {
            throw new StandInServer.Failure(401, "login required");
        }
        int target = intParam(request, "follow_user_id");
        if (target == me) {
            throw new StandInServer.Failure(1, "cannot follow yourself");
        }
        Set<Integer> mine = follows(server).computeIfAbsent(me, id -> ConcurrentHashMap.newKeySet());
        if (on) {
            mine.add(target);
        } else {
            mine.remove(target);
        }
        JsonObject body = new JsonObject();
        body.addProperty("fans", fansOf(server, target));
        return body;
    }
}
