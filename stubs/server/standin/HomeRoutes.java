// Stand-in server (see StandInServer): the home calls: the home tab's banners, channels and
// channel lives, categories, search and hot words, the like-tag interests, watch history.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public final class HomeRoutes {

    /** Live hosts by user id, each a UserEntity-shaped object; other routes classes may add and end lives here. */
    public static final String ROOMS = "rooms";
    /** Saved interest game keys by viewer (guest id). */
    public static final String INTERESTS = "interests";
    /** The newest app version the stand-in holds (its package under /download/). */
    public static final String LATEST_VERSION = "app.latest_version";

    private HomeRoutes() {
    }

    public static void install(StandInServer server) {
        Map<Integer, JsonObject> rooms = rooms(server);
        Map<String, List<String>> interests = new ConcurrentHashMap<>();
        server.memory.put(INTERESTS, interests);

        // LikeTagViewModel.saveInterests: POST a JSON array of game keys.
        server.on("/nonolive/gappserv/user/interest/save", request -> {
            if (!(request.json instanceof JsonArray)) {
                throw new StandInServer.Failure(1, "interest keys must be a JSON array");
            }
            List<String> keys = new ArrayList<>();
            for (JsonElement key : request.json.getAsJsonArray()) {
                keys.add(key.getAsString());
            }
            interests.put(viewer(request), keys);
            JsonObject body = new JsonObject();
            body.addProperty("count", keys.size());
            return body;
        });

        // HomeCategoryFetcher: every channel that has a live host, most watched first.
        server.on("/nonolive/gappserv/index/hotChannels", request -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> channel : channels(rooms, null).entrySet()) {
                JsonObject entity = new JsonObject();
                entity.addProperty("channel_key", channel.getKey());
                entity.addProperty("channel_icon", "");
                entity.addProperty("channel_icon_lg", "");
                entity.add("lang", lang(channel.getKey()));
                entity.addProperty("channel_type", 1);
                entity.add("RelatedItems", new JsonArray());
                entity.addProperty("total_viewers", viewers(channel.getValue()));
                entity.addProperty("report_data", "");
                list.add(entity);
            }
            JsonObject body = new JsonObject();
            body.add("channel_list", list);
            return body;
        });

        // LiveHomeProtocol.fetchLiveChannelList (CategoryListActivity): every channel with a live host,
        // most watched first.
        server.on("/nonolive/gappserv/channel/liveChannelList", request -> {
            JsonArray models = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> channel : channels(rooms, null).entrySet()) {
                JsonObject info = new JsonObject();
                info.addProperty("channel_key", channel.getKey());
                info.addProperty("channel_type", 1);
                info.add("lang", lang(channel.getKey()));
                info.addProperty("total_viewers", viewers(channel.getValue()));
                models.add(info);
            }
            JsonObject body = new JsonObject();
            body.add("models", models);
            return body;
        });

        // HotLiveFetcher: one page of channels with their live hosts; the viewer's saved interests
        // come first.
        server.on("/nonolive/gappserv/index/channelLives", request -> {
            int page = Math.max(1, intParam(request, "page", 1));
            int limit = Math.max(1, intParam(request, "limit", 10));
            List<Map.Entry<String, List<JsonObject>>> all = new ArrayList<>(channels(rooms, interests.get(viewer(request))).entrySet());
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
                JsonObject entity = new JsonObject();
                entity.add("lang", lang(all.get(i).getKey()));
                entity.addProperty("channel_key", all.get(i).getKey());
                entity.add("live_list", array(all.get(i).getValue()));
                entity.addProperty("hide_more", 0);
                entity.addProperty("display_style", 0);
                list.add(entity);
            }
            JsonObject body = new JsonObject();
            body.add("channel_hot_live_list", list);
            body.add("cr_icon_map", new JsonObject());
            body.add("icons", new JsonObject());
            return body;
        });

        // HomeProtocol.fetchFullBanners: one banner for the most watched host of each channel.
        server.on("/nonolive/gappserv/banner/getFullBanners", request -> {
            JsonObject body = new JsonObject();
            body.add("cr_icon_map", new JsonObject());
            body.add("models", banners(rooms, Integer.MAX_VALUE));
            return body;
        });
        // HomeProtocol.fetchBanners: the same, at most limit of them, as a bare list.
        server.on("/nonolive/gappserv/banner/getBanners", request ->
                banners(rooms, Math.max(0, intParam(request, "limit", 5))));

        // HomeActivityProtocol: no activity pop-ups run.
        server.on("/nonolive/gappserv/activityPopup/list", request -> new JsonArray());

        // LiveHomeProtocol.fetchPopularSearches: the names of the most watched live hosts.
        server.on("/nonolive/gappserv/popularSearches/list", request -> {
            JsonArray words = new JsonArray();
            int sort = 0;
            for (JsonObject host : byViewers(rooms.values())) {
                JsonObject word = new JsonObject();
                word.addProperty("title", host.get("loginname").getAsString());
                word.addProperty("sort", sort);
                word.addProperty("hot_icon", sort < 3 ? 1 : 0);
                word.addProperty("category", 1);
                word.addProperty("user_id", host.get("user_id").getAsInt());
                word.addProperty("anchor_live", 1);
                word.addProperty("live_type", host.get("live_type").getAsInt());
                word.addProperty("live_subtype", 0);
                word.addProperty("screen_type", 0);
                words.add(word);
                if (++sort == 8) {
                    break;
                }
            }
            return words;
        });

        // SearchProtocol: type 1 users (every user record), 2 live hosts, 4 playbacks, 7 all; query matches a name or an id.
        server.on("/nonolive/gsearch/search", request -> {
            int type = intParam(request, "type", 7);
            int page = Math.max(1, intParam(request, "page", 1));
            int limit = Math.max(1, intParam(request, "limit", 10));
            String query = request.param("query").trim().toLowerCase(Locale.ROOT);
            java.util.function.Predicate<JsonObject> matches = host -> !query.isEmpty()
                    && (host.get("loginname").getAsString().toLowerCase(Locale.ROOT).contains(query)
                    || String.valueOf(host.get("user_id").getAsInt()).equals(query));
            List<JsonObject> found = byViewers(rooms.values()).stream().filter(matches).collect(Collectors.toList());
            List<JsonObject> pageOf = found.subList(Math.min(found.size(), (page - 1) * limit), Math.min(found.size(), page * limit));
            List<JsonObject> users = byViewers(LiveRoomRoutes.records(server).keySet().stream()
                    .map(id -> LiveRoomRoutes.user(server, id, LiveRoomRoutes.me(request))).collect(Collectors.toList()))
                    .stream().filter(matches).collect(Collectors.toList());
            users = users.subList(Math.min(users.size(), (page - 1) * limit), Math.min(users.size(), page * limit));
            JsonObject body = new JsonObject();
            if ((type == 1 || type == 7) && !users.isEmpty()) {
                body.add("users", array(users));
            }
            if ((type == 2 || type == 7) && !pageOf.isEmpty()) {
                body.add("live_anchors", array(pageOf));
            }
            if (type == 4) {
                body.add("video_list", new JsonArray());
            }
            return body;
        });

        // CategoryProtocol.requestDetailList: the live hosts of one channel, a page at a time.
        server.on("/nonolive/gappserv/channel/detailList", request -> {
            String key = request.param("channel_key");
            int page = Math.max(1, intParam(request, "page", 1));
            int limit = Math.max(1, intParam(request, "limit", 20));
            List<JsonObject> hosts = channels(rooms, null).getOrDefault(key, new ArrayList<>());
            JsonObject body = new JsonObject();
            body.add("models", array(hosts.subList(Math.min(hosts.size(), (page - 1) * limit), Math.min(hosts.size(), page * limit))));
            body.add("banner_list", new JsonArray());
            body.add("icons", new JsonObject());
            body.add("cr_icon_map", new JsonObject());
            body.add("channel_tag_list", new JsonArray());
            body.add("tag_list", new JsonArray());
            body.addProperty("playback_count", 0);
            body.addProperty("totalRows", hosts.size());
            return body;
        });
        // CategoryProtocol.requestPlayBackList: no channel holds playbacks here.
        server.on("/nonolive/videocontent/channel/paybackList", request -> {
            JsonObject body = new JsonObject();
            body.add("video_list", new JsonArray());
            return body;
        });

        // LiveHomeProtocol: hosts to recommend, most watched first, in the asked channel if any.
        server.on("/nonolive/gappserv/host/recommend", request -> {
            String key = request.param("channel_key");
            List<JsonObject> hosts = key.isEmpty() ? byViewers(rooms.values()) : channels(rooms, null).getOrDefault(key, new ArrayList<>());
            return array(hosts);
        });

        // ApkDownloadService (through the system's download manager): the update package named in the path.
        server.onPrefix("/download/", request -> new StandInServer.Reply(200, "application/vnd.android.package-archive",
                ("stand-in package " + request.path.substring("/download/".length())).getBytes(java.nio.charset.StandardCharsets.UTF_8)));

        // SettingProtocol.checkAppVersion: the newest release the stand-in holds (made on the first check: the asking
        // version with its last part one up) and where its package is (the /download/ above).
        server.on("/nonolive/appserv/appVersion/check", request -> {
            String current = request.param("cur_ver", "1.0");
            String latest = (String) server.memory.computeIfAbsent(LATEST_VERSION, k -> {
                java.util.regex.Matcher last = java.util.regex.Pattern.compile("(\\d+)$").matcher(current);
                return last.find() ? current.substring(0, last.start()) + (Integer.parseInt(last.group(1)) + 1) : current + ".1";
            });
            JsonObject body = new JsonObject();
            body.addProperty("last_version", latest);
            body.addProperty("last_desc", "Version " + latest + " is out: update to get it.");
            body.addProperty("download", server.baseUrl() + "/download/app-" + latest + ".apk");
            body.addProperty("force_update", 0);
            return body;
        });

        // RecentHistoryProtocol: the hosts whose rooms the signed-in viewer entered (LiveRoomRoutes keeps when), newest
        // first, each with the time of the watch (at most limit); and deleting one.
        server.on("/nonolive/gappserv/live/watchHistory/get", request -> {
            int limit = Math.max(1, intParam(request, "limit", 20));
            JsonArray models = new JsonArray();
            Map<Integer, Long> watched = LiveRoomRoutes.watched(server, LiveRoomRoutes.me(request));
            watched.entrySet().stream().sorted(Map.Entry.<Integer, Long>comparingByValue().reversed()).limit(limit).forEach(entry -> {
                JsonObject host = LiveRoomRoutes.user(server, entry.getKey(), LiveRoomRoutes.me(request));
                host.addProperty("watch_time_ms", entry.getValue());
                models.add(host);
            });
            JsonObject body = new JsonObject();
            body.add("models", models);
            return body;
        });
        server.on("/nonolive/gappserv/live/watchHistory/delete", request -> {
            int hostId = intParam(request, "host_id", -1);
            if (LiveRoomRoutes.watched(server, LiveRoomRoutes.me(request)).remove(hostId) == null) {
                throw new StandInServer.Failure(1, "host " + hostId + " is not in the watch history");
            }
            return new JsonObject();
        });

        // UserProtocol.fetchFollowingHosts (the follow tab's header): the hosts user_id follows, live ones first.
        server.on("/nonolive/gappserv/followPage/followHostList", request -> {
            int me = intParam(request, "user_id", LiveRoomRoutes.me(request));
            List<JsonObject> hosts = new ArrayList<>();
            for (int followed : new java.util.TreeSet<>(LiveRoomRoutes.follows(server).getOrDefault(me, java.util.Set.of()))) {
                hosts.add(LiveRoomRoutes.user(server, followed, me));
            }
            hosts.sort(Comparator.comparingInt((JsonObject host) -> host.get("anchor_live").getAsInt() > 0 ? 0 : 1));
            JsonObject body = new JsonObject();
            body.addProperty("totalRows", hosts.size());
            body.add("models", array(hosts));
            return body;
        });
        // UserProtocol.fetchFollowPlaybackList (the follow tab's list): the shown playbacks of the hosts the signed-in
        // user follows (VideoRoutes keeps them), newest first, a page at a time.
        server.on("/nonolive/videocontent/playback/app/followPlaybackList", request -> {
            int me = LiveRoomRoutes.me(request);
            int page = Math.max(1, intParam(request, "page", 1));
            int limit = Math.max(1, intParam(request, "limit", 10));
            List<JsonObject> playbacks = new ArrayList<>();
            for (int followed : LiveRoomRoutes.follows(server).getOrDefault(me, java.util.Set.of())) {
                for (JsonObject playback : VideoRoutes.playbacksOf(server, followed)) {
                    if (playback.get("hide_status").getAsInt() == 0) {
                        playbacks.add(playback);
                    }
                }
            }
            playbacks.sort(Comparator.comparingLong((JsonObject p) -> -Long.parseLong(p.get("publish_time").getAsString())));
            JsonObject models = new JsonObject();
            models.addProperty("text", "Playbacks of the hosts you follow");
            models.add("video_list", array(playbacks.subList(Math.min(playbacks.size(), (page - 1) * limit), Math.min(playbacks.size(), page * limit))));
            JsonObject body = new JsonObject();
            body.add("models", models);
            return body;
        });
    }

    /** The live hosts the server holds, made once with a few hosts that are live when it starts (and their user records). */
    @SuppressWarnings("unchecked")
    public static Map<Integer, JsonObject> rooms(StandInServer server) {
        return (Map<Integer, JsonObject>) server.memory.computeIfAbsent(ROOMS, k -> {
            Map<Integer, JsonObject> rooms = new ConcurrentHashMap<>();
            String[][] hosts = {
                    {"Mika", "puzzle", "2", "0"}, {"Kenta", "puzzle", "2", "1"}, {"Rina", "racing", "2", "0"},
                    {"Sora", "racing", "2", "1"}, {"Yuki", "cards", "2", "0"}, {"Hana", "show", "1", "0"}, {"Taro", "show", "1", "1"}};
            for (int i = 0; i < hosts.length; i++) {
                int id = 20001 + i;
                JsonObject host = new JsonObject();
                host.addProperty("user_id", id);
                host.addProperty("loginname", hosts[i][0]);
                host.addProperty("avatar", server.baseUrl() + "/img/avatar/" + id + ".png");
                host.addProperty("pic", server.baseUrl() + "/img/cover/" + id + ".jpg");
                host.addProperty("anchor_intro", hosts[i][0] + " live in " + hosts[i][1]);
                host.addProperty("intro", "Hi, I'm " + hosts[i][0] + "! Come and say hello in my room.");
                host.addProperty("sex", Integer.parseInt(hosts[i][3]));
                host.addProperty("country", "Japan");
                host.addProperty("channel", hosts[i][1]);
                host.addProperty("live_type", Integer.parseInt(hosts[i][2]));
                host.addProperty("anchor_live", 1);
                // viewers fall with the order, so the most watched host is the first one
                host.addProperty("viewers", 900 - 100 * i);
                host.addProperty("level", 10 + i);
                host.addProperty("show_label", 0);
                rooms.put(id, host);
                // each host is one user record (LiveRoomRoutes.records), live from the start
                LiveRoomRoutes.records(server).put(id, host);
                LiveRoomRoutes.live(server).put(id, true);
            }
            return rooms;
        });
    }

    /** Whose request it is: the guest id that every request of the app carries. */
    static String viewer(Request request) {
        return request.param("__guest_id");
    }

    static int intParam(Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Channel key to its live hosts (most watched first); the given keys first, then by total viewers. */
    static Map<String, List<JsonObject>> channels(Map<Integer, JsonObject> rooms, List<String> first) {
        Map<String, List<JsonObject>> byChannel = new LinkedHashMap<>();
        for (JsonObject host : byViewers(rooms.values())) {
            byChannel.computeIfAbsent(host.get("channel").getAsString(), k -> new ArrayList<>()).add(host);
        }
        List<String> keys = new ArrayList<>(byChannel.keySet());
        keys.sort(Comparator.comparingInt((String key) -> first != null && first.contains(key) ? 0 : 1)
                .thenComparing(Comparator.comparingInt((String key) -> viewers(byChannel.get(key))).reversed()));
        Map<String, List<JsonObject>> ordered = new LinkedHashMap<>();
        for (String key : keys) {
            ordered.put(key, byChannel.get(key));
        }
        return ordered;
    }

    static List<JsonObject> byViewers(java.util.Collection<JsonObject> hosts) {
        return hosts.stream()
                .sorted(Comparator.comparingInt((JsonObject host) -> host.get("viewers").getAsInt()).reversed()
                        .thenComparingInt(host -> host.get("user_id").getAsInt()))
                .collect(Collectors.toList());
    }

    static int viewers(List<JsonObject> hosts) {
        return hosts.stream().mapToInt(host -> host.get("viewers").getAsInt()).sum();
    }

    static JsonArray banners(Map<Integer, JsonObject> rooms, int limit) {
        JsonArray banners = new JsonArray();
        for (List<JsonObject> hosts : channels(rooms, null).values()) {
            if (banners.size() >= limit) {
                break;
            }
            JsonObject top = hosts.get(0);
            JsonObject banner = new JsonObject();
            banner.addProperty("title", top.get("anchor_intro").getAsString());
            banner.addProperty("pic", top.get("pic").getAsString());
            banner.addProperty("link", "");
            banner.addProperty("type", "1");
            banner.add("host_info", top.deepCopy());
            banners.add(banner);
        }
        return banners;
    }

    /** A channel's name as LanguageInfo entries: the key, capitalised. */
    static JsonArray lang(String key) {
        JsonObject name = new JsonObject();
        name.addProperty("location", "default");
        name.addProperty("text", key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1));
        JsonArray lang = new JsonArray();
        lang.add(name);
        return lang;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item.deepCopy());
        }
        return array;
    }
}
