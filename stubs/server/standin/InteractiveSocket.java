// Stand-in server (see StandInServer): the interactive websocket a host's room opens for its tools
// (PkSocketManager: votes, guesses, the month task box; the lucky draw's own connection), reached through
// /nonolive/icewolf/interactive/ws/dispatcher. Gzipped JSON both ways; a request with a req_id gets a reply
// of type 2 with the same req_id, the other messages of a room are pushed to its connections. Each host's
// vote (one answer a user; the room is told of a new vote through its chat socket, runCmdNotify on_vote_create,
// and of each vote's counts, receiveActivityData), guess round, lucky draw (the room is told of a new one the same way,
// on_lucky_draw_create) and the month box rewards taken are kept in memory; a draw closes at its end and each of
// the room hears whether they won; a room hears when the host reaches a month level; a guess option holding a
// blocked word ("kill") is refused (rst 1005, the refused options in err_msg).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class InteractiveSocket extends GzipJsonSocketServer {

    /** The room each connection opened with (?room_id=N). */
    private final Map<WebSocket, Integer> rooms = new ConcurrentHashMap<>();
    /** The user of each connection (?__user_id=U, or the user its enterRoom names). */
    private final Map<WebSocket, Integer> users = new ConcurrentHashMap<>();
    /** Each host's vote: user -> the option the user chose. */
    public final Map<Integer, Map<Integer, Integer>> voters = new ConcurrentHashMap<>();
    /** Each host's lucky draw: draw_id, host_id, create_time, draw_config, joined, closed. */
    public final Map<Integer, JsonObject> draws = new ConcurrentHashMap<>();
    /** Every lucky draw started, oldest first (the draw history PusherRoutes lists). */
    public final List<JsonObject> drawHistory = new CopyOnWriteArrayList<>();
    /** Month box rewards taken: "level_task_id:user". */
    final Set<String> claims = ConcurrentHashMap.newKeySet();
    /** Month task levels whose completion the room has been told of: "level_task_id". */
    private final Set<String> announced = ConcurrentHashMap.newKeySet();
    /** The month task levels: coins the host receives this month, and the coins of its box. */
    static final long[][] LEVELS = {{1000, 50}, {5000, 300}, {20000, 1500}};
    /** A completed level's box opens this long after the level is reached. */
    static final long BOX_WAIT_MS = 4000;
    /** Where the gifts the month task counts and the coins its boxes pay are kept (LiveRoomRoutes); set by serve. */
    StandInServer server;
    /** Each host's running vote: content, option_array (with collect_num), end_limit, ts, host_id. */
    public final Map<Integer, JsonObject> votes = new ConcurrentHashMap<>();
    /** Each host's guess round: ts, end_limit, host_id, content.common (the items, status 1 once stopped). */
    public final Map<Integer, JsonObject> quizzes = new ConcurrentHashMap<>();
    /** Every command received, "cmd roomId", in order; tests read it. */
    public final List<String> log = new CopyOnWriteArrayList<>();

    /** Counts the month task from the server's gifts and closes ended draws, from now on (ExtrasRoutes). */
    void serve(StandInServer server) {
        this.server = server;
        LiveRoomRoutes.sent(server);
        LiveRoomRoutes.coins(server);
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in-interactive-ticker");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleWithFixedDelay(() -> {
            closeEndedDraws();
            announceLevels();
        }, 200, 200, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
        int room = 0;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("room_id=")) {
                room = toInt(pair.substring("room_id=".length()));
            } else if (pair.startsWith("__user_id=")) {
                users.put(conn, toInt(pair.substring("__user_id=".length())));
            }
        }
        rooms.put(conn, room);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        rooms.remove(conn);
        users.remove(conn);
    }

    @Override
    void handle(WebSocket conn, String text) {
        Integer room = rooms.get(conn);
        JsonObject request;
        try {
            request = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String cmd = request.has("cmd") ? request.get("cmd").getAsString() : "";
        log.add(cmd + " " + room);
        JsonObject data = request.has("msg_data") ? request.getAsJsonObject("msg_data") : new JsonObject();
        int user = data.has("user_id") ? data.get("user_id").getAsInt() : data.has("userId") ? data.get("userId").getAsInt() : 0;
        if (user > 0 && "enterRoom".equals(cmd)) {
            users.put(conn, user);
        }
        JsonObject guests = MultiGuestRoutes.answer(this, conn, room == null ? 0 : room, user > 0 ? user : users.getOrDefault(conn, 0), cmd);
        JsonObject reply = guests != null ? guests : answer(room == null ? 0 : room, user > 0 ? user : users.getOrDefault(conn, 0), cmd, data);
        if (request.has("req_id")) {
            reply.addProperty("type", 2);
            reply.add("req_id", request.get("req_id"));
            reply.addProperty("cmd", cmd);
            if (!reply.has("rst")) {
                reply.addProperty("rst", 0);
            }
            send(conn, reply);
        }
    }

    private JsonObject answer(int room, int user, String cmd, JsonObject data) {
        int host = data.has("host_id") ? data.get("host_id").getAsInt() : room;
        long now = System.currentTimeMillis();
        switch (cmd) {
            case "startVoteInteraction": {
                JsonArray texts = data.has("option_array") ? data.getAsJsonArray("option_array") : new JsonArray();
                String content = data.has("content") ? data.get("content").getAsString().trim() : "";
                if (content.isEmpty() || texts.size() < 2) {
                    return failure(1006, "A vote needs a title and two options");
                }
                if (votes.containsKey(host)) {
                    return failure(1007, "A vote is already running");
                }
                JsonArray options = new JsonArray();
                for (JsonElement text : texts) {
                    JsonObject option = new JsonObject();
                    option.addProperty("option_id", options.size() + 1);
                    option.addProperty("text", text.getAsString());
                    option.addProperty("collect_num", 0);
                    options.add(option);
                }
                JsonObject vote = new JsonObject();
                vote.addProperty("host_id", host);
                vote.addProperty("content", content);
                vote.add("option_array", options);
                vote.addProperty("ts", now);
                vote.addProperty("end_limit", now + data.get("minute_limit").getAsLong() * 60000L);
                votes.put(host, vote);
                voters.put(host, new ConcurrentHashMap<>());
                GameLiveRoutes.tellTransfer(server, host, "on_vote_create", vote.deepCopy()); // the room's viewers are asked to vote
                return withData(vote);
            }
            case "getVoteInteractionData": {
                JsonObject vote = votes.get(host);
                if (vote == null) {
                    return failure(1008, "No vote is running");
                }
                JsonObject copy = vote.deepCopy();
                copy.addProperty("ts", now);
                copy.addProperty("voted_option", voters.computeIfAbsent(host, h -> new ConcurrentHashMap<>()).getOrDefault(user, 0));
                return withData(copy);
            }
            case "sendVoteInteraction": {
                JsonObject vote = votes.get(host);
                if (vote == null) {
                    return failure(1008, "No vote is running");
                }
                if (vote.get("end_limit").getAsLong() < now) {
                    return failure(2, "The vote has ended");
                }
                Map<Integer, Integer> chosen = voters.computeIfAbsent(host, h -> new ConcurrentHashMap<>());
                if (user > 0 && chosen.containsKey(user)) {
                    return failure(3, "You have already voted");
                }
                for (JsonElement option : vote.getAsJsonArray("option_array")) {
                    JsonObject o = option.getAsJsonObject();
                    if (o.get("option_id").getAsInt() == data.get("option_id").getAsInt()) {
                        synchronized (vote) {
                            o.addProperty("collect_num", o.get("collect_num").getAsInt() + 1);
                        }
                        if (user > 0) {
                            chosen.put(user, o.get("option_id").getAsInt());
                        }
                        JsonObject counts = new JsonObject(); // the room (the host's screen too) hears the new counts
                        counts.addProperty("cmd", "receiveVoteInteractionData");
                        counts.add("msg_data", vote.deepCopy());
                        counts.getAsJsonObject("msg_data").addProperty("ts", now); // the server's time, as getVoteInteractionData's (the room counts down from it)
                        JsonObject news = new JsonObject();
                        news.addProperty("cmd", "receiveActivityData");
                        news.add("msg_data", new JsonArray());
                        news.getAsJsonArray("msg_data").add(counts);
                        push(host, news);
                        return withData(vote);
                    }
                }
                return failure(1006, "No such option");
            }
            case "closeVoteInteraction": {
                if (votes.remove(host) == null) {
                    return failure(1008, "No vote is running");
                }
                JsonObject closed = new JsonObject();
                closed.addProperty("cmd", "receiveCloseVoteInteraction");
                closed.addProperty("rst", 0);
                push(host, closed);
                return new JsonObject();
            }
            case "startQuizInteraction": {
                JsonArray items = new JsonArray();
                StringBuilder invalid = new StringBuilder();
                for (JsonElement element : data.getAsJsonArray("content")) {
                    JsonObject in = element.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("title_id", host + "-" + (items.size() + 1));
                    item.addProperty("title", in.get("title").getAsString());
                    item.addProperty("status", 0);
                    JsonArray options = new JsonArray();
                    for (JsonElement text : in.getAsJsonArray("option")) {
                        if (text.getAsString().toLowerCase().contains("kill")) {
                            invalid.append(invalid.length() == 0 ? "" : ",").append(text.getAsString());
                        }
                        JsonObject option = new JsonObject();
                        option.addProperty("option", text.getAsString());
                        option.addProperty("option_id", options.size() + 1);
                        option.addProperty("join_cnt", 0);
                        option.addProperty("times", 2.0);
                        options.add(option);
                    }
                    item.add("option", options);
                    items.add(item);
                }
                if (invalid.length() > 0) {
                    return failure(1005, invalid.toString());
                }
                JsonObject content = new JsonObject();
                content.add("common", items);
                content.add("user", new JsonArray());
                JsonObject quiz = new JsonObject();
                quiz.addProperty("host_id", host);
                quiz.addProperty("ts", now);
                quiz.addProperty("end_limit", now + data.get("minute_limit").getAsLong() * 60000L);
                quiz.add("content", content);
                quizzes.put(host, quiz);
                return withData(quiz);
            }
            case "getQuizInteractionData": {
                JsonObject quiz = quizzes.get(host);
                return quiz == null ? failure(1008, "No guess is running") : withData(GameLiveRoutes.quizFor(server, quiz, user));
            }
            case "stopQuizInteraction": {
                JsonObject quiz = quizzes.get(host);
                if (quiz != null) {
                    for (JsonElement item : quiz.getAsJsonObject("content").getAsJsonArray("common")) {
                        if (item.getAsJsonObject().get("title_id").getAsString().equals(data.get("title_id").getAsString())) {
                            item.getAsJsonObject().addProperty("status", 1);
                            return new JsonObject();
                        }
                    }
                }
                return failure(1008, "No such guess");
            }
            default:
                // enterRoom, leaveRoom and the rest: accepted
                JsonObject reply = new JsonObject();
                reply.add("msg_data", new JsonObject());
                try {
                    tools(room, user, cmd, data, reply.getAsJsonObject("msg_data"), now);
                } catch (Refusal refusal) {
                    return failure(refusal.rst, refusal.getMessage());
                }
                return reply;
        }
    }

    static final class Refusal extends Exception {
        final int rst;

        Refusal(int rst, String message) {
            super(message);
            this.rst = rst;
        }
    }

    /** The lucky draw and the month task box. */
    private void tools(int room, int user, String cmd, JsonObject data, JsonObject out, long now) throws Refusal {
        int host = data.has("host_id") ? data.get("host_id").getAsInt() : room;
        switch (cmd) {
            case "startLuckyDraw": {
                hostOnly(user, host);
                JsonObject config = new JsonObject();
                for (String key : new String[]{"winner_count", "draw_type", "coins_per_winner", "prize", "prize_type_name",
                        "start_draw_type", "gift_id", "join_requirement", "join_premises"}) {
                    if (data.has(key)) {
                        config.add(key, data.get(key));
                    }
                }
                config.addProperty("effect_end", now + Math.max(1, toInt(string(data, "effect_minute"))) * 60000L);
                JsonObject draw = new JsonObject();
                draw.addProperty("draw_id", host + "-" + now);
                draw.addProperty("host_id", host);
                draw.addProperty("create_time", now);
                draw.add("draw_config", config);
                draws.put(host, draw);
                drawHistory.add(draw);
                GameLiveRoutes.tellTransfer(server, host, "on_lucky_draw_create", draw.deepCopy()); // the room's viewers learn of the draw
                out.add("draw_config", config.deepCopy());
                out.addProperty("draw_id", draw.get("draw_id").getAsString());
                break;
            }
            case "getLuckyDrawConfig": {
                if (user == host && !drawRunning(host)) {
                    // the host asks on each connection: no draw is one that ended at 0
                    out.add("draw_config", JsonParser.parseString("{\"effect_end\":0}"));
                    break;
                }
                JsonObject draw = runningDraw(host);
                for (String key : new String[]{"draw_id", "host_id", "create_time", "draw_config"}) {
                    out.add(key, draw.get(key).deepCopy());
                }
                JsonArray joined = joined(draw);
                out.addProperty("join_count", joined.size());
                out.addProperty("join_status", joined.contains(new com.google.gson.JsonPrimitive(user)) ? 1 : 0);
                out.addProperty("ts", now);
                break;
            }
            case "sendBarrage": {
                JsonObject draw = runningDraw(room);
                JsonObject config = draw.getAsJsonObject("draw_config");
                if (user <= 0) {
                    throw new Refusal(401, "Please log in");
                }
                int type = config.has("start_draw_type") ? config.get("start_draw_type").getAsInt() : 0;
                if (type == 1 && toInt(string(data, "gift_id")) != toInt(string(config, "gift_id"))) {
                    throw new Refusal(7, "Send the draw's gift to join");
                }
                if (type == 0 && !string(data, "barrage").equals(requiredBarrage(config))) {
                    throw new Refusal(7, "Send the draw's command to join");
                }
                synchronized (draw) {
                    if (!joined(draw).contains(new com.google.gson.JsonPrimitive(user))) {
                        joined(draw).add(user);
                    }
                }
                out.addProperty("join_status", 1);
                break;
            }
            case "closeLuckyDraw":
                hostOnly(user, host);
                closeDraw(runningDraw(host));
                break;
            case "joinQuizInteraction":
                GameLiveRoutes.joinQuiz(server, quizzes.get(host), user, data, out);
                break;
            case "publishQuizInteraction":
                GameLiveRoutes.publishQuiz(server, host, data.getAsJsonArray("content"));
                break;
            case "getLevelTaskInfo":
                monthTasks(host, user, now, out);
                break;
            case "subscribeHostTaskProcess": {
                JsonObject progress = new JsonObject();
                JsonObject level = new JsonObject();
                monthTasks(host, user, now, level);
                progress.addProperty("current", received(host, now));
                progress.addProperty("target", level.has("processing_task")
                        ? level.getAsJsonObject("processing_task").get("target").getAsLong() : -1);
                progress.addProperty("host_id", host);
                progress.addProperty("server_now_time", now);
                JsonObject push = new JsonObject();
                push.addProperty("cmd", "onHostTaskProcess");
                push.add("msg_data", progress);
                push(host, push);
                break;
            }
            case "openLevelTaskDraw": {
                long id = data.has("level_task_id") ? data.get("level_task_id").getAsLong() : 0;
                int level = (int) (id % 10) - 1;
                if (user <= 0) {
                    throw new Refusal(401, "Please log in");
                }
                long reached = id / 10 == host && level >= 0 && level < LEVELS.length ? reachedAt(host, LEVELS[level][0], now) : -1;
                if (reached < 0) {
                    throw new Refusal(1, "The task is not completed");
                }
                // the app counts the box down in whole seconds
                if (now < reached + BOX_WAIT_MS - 1000) {
                    throw new Refusal(2, "The box opens in " + ((reached + BOX_WAIT_MS - now) / 1000 + 1) + " s");
                }
                if (!claims.add(id + ":" + user)) {
                    throw new Refusal(3, "You have already received this box");
                }
                long balance;
                synchronized (LiveRoomRoutes.coins(server)) {
                    balance = LiveRoomRoutes.balance(server, user) + LEVELS[level][1];
                    LiveRoomRoutes.coins(server).put(user, balance);
                }
                out.addProperty("type", 1);
                out.addProperty("worth", LEVELS[level][1]);
                out.addProperty("user_id", user);
                out.addProperty("user_name", LiveRoomRoutes.name(server, user));
                out.addProperty("available_balance", balance);
                break;
            }
            default:
                break;
        }
    }

    private static void hostOnly(int user, int host) throws Refusal {
        if (user <= 0 || user != host) {
            throw new Refusal(401, "Only the host may do this");
        }
    }

    /** Whether a draw of the host is running (LiveRoomRoutes' enterstudio says so to the room). */
    public boolean drawRunning(int host) {
        JsonObject draw = draws.get(host);
        return draw != null && !closed(draw);
    }

    private JsonObject runningDraw(int host) throws Refusal {
        if (!drawRunning(host)) {
            throw new Refusal(1, "No lucky draw is running");
        }
        return draws.get(host);
    }

    private static boolean closed(JsonObject o) {
        return o.has("closed") && o.get("closed").getAsBoolean();
    }

    private static JsonArray joined(JsonObject draw) {
        if (!draw.has("joined")) {
            draw.add("joined", new JsonArray());
        }
        return draw.getAsJsonArray("joined");
    }

    private static String requiredBarrage(JsonObject config) {
        JsonElement list = config.get("join_requirement");
        return list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0
                ? string(list.getAsJsonArray().get(0).getAsJsonObject(), "barrage") : "";
    }

    private void closeEndedDraws() {
        long now = System.currentTimeMillis();
        for (JsonObject draw : draws.values()) {
            if (!closed(draw) && draw.getAsJsonObject("draw_config").get("effect_end").getAsLong() <= now) {
                closeDraw(draw);
            }
        }
    }

    /** Draws the winners among those who joined, at random, and tells each of the room whether they won. */
    private void closeDraw(JsonObject draw) {
        List<Integer> joined = new ArrayList<>();
        synchronized (draw) {
            if (closed(draw)) {
                return;
            }
            draw.addProperty("closed", true);
            for (JsonElement id : joined(draw)) {
                joined.add(id.getAsInt());
            }
        }
        Collections.shuffle(joined);
        JsonObject config = draw.getAsJsonObject("draw_config");
        int count = Math.max(1, config.has("winner_count") ? config.get("winner_count").getAsInt() : 1);
        List<Integer> won = joined.subList(0, Math.min(count, joined.size()));
        JsonArray winners = new JsonArray();
        for (int id : won) {
            winners.add(LiveRoomRoutes.user(server, id, 0));
        }
        draw.add("winners", winners);
        int host = draw.get("host_id").getAsInt();
        for (Map.Entry<WebSocket, Integer> e : rooms.entrySet()) {
            if (e.getValue() != host) {
                continue;
            }
            JsonObject result = new JsonObject();
            result.addProperty("is_winner", won.contains(users.getOrDefault(e.getKey(), 0)) ? 1 : 0);
            result.addProperty("join_count", joined.size());
            result.addProperty("draw_id", draw.get("draw_id").getAsString());
            result.add("winners", winners.deepCopy());
            result.add("draw_config", config.deepCopy());
            JsonObject push = new JsonObject();
            push.addProperty("cmd", "receiveCloseLuckyDraw");
            push.add("msg_data", result);
            send(e.getKey(), push);
        }
    }

    /** Tells the viewers of each room when the host's gifts reach a month task level (notifyCompletedLevelTask). */
    private void announceLevels() {
        long now = System.currentTimeMillis();
        for (int host : new java.util.HashSet<>(rooms.values())) {
            for (int i = 0; i < LEVELS.length; i++) {
                if (reachedAt(host, LEVELS[i][0], now) >= 0 && announced.add(String.valueOf(host * 10L + i + 1))) {
                    for (Map.Entry<WebSocket, Integer> viewer : rooms.entrySet()) {
                        if (viewer.getValue() == host) {
                            JsonObject push = new JsonObject();
                            push.addProperty("cmd", "notifyCompletedLevelTask");
                            push.add("msg_data", new JsonObject());
                            monthTasks(host, users.getOrDefault(viewer.getKey(), 0), now, push.getAsJsonObject("msg_data"));
                            send(viewer.getKey(), push);
                        }
                    }
                }
            }
        }
    }

    /** Coins the host received in gifts since the month began (UTC), up to now. */
    long received(int host, long now) {
        return LiveRoomRoutes.total(server, host, true, monthStart(now));
    }

    /** When the host's gifts of this month reached the target, or -1. */
    long reachedAt(int host, long target, long now) {
        List<JsonObject> gifts = new ArrayList<>();
        for (JsonObject g : LiveRoomRoutes.sent(server)) {
            if (g.get("to").getAsInt() == host && g.get("at").getAsLong() >= monthStart(now)) {
                gifts.add(g);
            }
        }
        gifts.sort((a, b) -> Long.compare(a.get("at").getAsLong(), b.get("at").getAsLong()));
        long sum = 0;
        for (JsonObject g : gifts) {
            sum += g.get("price").getAsLong() * g.get("quantity").getAsLong();
            if (sum >= target) {
                return g.get("at").getAsLong();
            }
        }
        return -1;
    }

    /** The first level not reached is in progress; each reached level's box the user has not opened is listed. */
    private void monthTasks(int host, int user, long now, JsonObject out) {
        JsonArray completed = new JsonArray();
        for (int i = 0; i < LEVELS.length; i++) {
            long id = host * 10L + i + 1;
            long reached = reachedAt(host, LEVELS[i][0], now);
            JsonObject task = new JsonObject();
            task.addProperty("level_task_id", id);
            task.addProperty("target", LEVELS[i][0]);
            JsonObject reward = new JsonObject();
            reward.addProperty("type", 1);
            reward.addProperty("worth", LEVELS[i][1]);
            JsonArray rewards = new JsonArray();
            rewards.add(reward);
            task.add("user_reward", rewards);
            if (reached < 0) {
                out.add("processing_task", task);
                break;
            }
            if (!claims.contains(id + ":" + user)) {
                task.addProperty("receive_end_unix_time", reached + BOX_WAIT_MS);
                completed.add(task);
            }
        }
        out.add("completed_task", completed);
        out.addProperty("server_now_time", now);
        out.addProperty("is_not_white_user", 0);
    }

    static long monthStart(long now) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(now);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Pushes a message to every connection of the room. */
    void push(int room, JsonObject message) {
        for (Map.Entry<WebSocket, Integer> entry : rooms.entrySet()) {
            if (entry.getValue() == room) {
                send(entry.getKey(), message);
            }
        }
    }

    /** Sends to a user's connections in a room. */
    void pushTo(int room, int user, JsonObject message) {
        for (Map.Entry<WebSocket, Integer> entry : rooms.entrySet()) {
            if (entry.getValue() == room && users.getOrDefault(entry.getKey(), 0) == user) {
                send(entry.getKey(), message);
            }
        }
    }

    private static JsonObject withData(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.add("msg_data", data.deepCopy());
        return reply;
    }

    private static JsonObject failure(int rst, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("rst", rst);
        reply.addProperty("err_msg", message);
        return reply;
    }
}
