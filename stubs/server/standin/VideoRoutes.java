// Stand-in server (see StandInServer): the video calls. Short videos (moments) with their tags,
// likes, favorites (and each user's list of them) and comments; the media and image uploads and the publish that adds a moment; the
// music categories and tracks; a host's playbacks (list, detail, title/intro/cover and hide edits,
// delete, view count, its chat replay: none; its stream, an HLS playlist of its length). All kept in memory; a host's playbacks are the lives PusherRoutes saw start and
// LiveRoomRoutes saw end.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class VideoRoutes {

    static final String MOMENTS = "video.moments";
    static final String COMMENTS = "video.comments";
    static final String PLAYBACKS = "video.playbacks";
    static final String IDS = "video.ids";
    static final String[] TAGS = {"dance", "music", "funny"};
    static final String[][] MUSIC_CATEGORIES = {{"1", "Pop"}, {"2", "Rock"}};

    private VideoRoutes() {
    }

    public static List<JsonObject> moments(StandInServer s) {
        List<JsonObject> list = LiveRoomRoutes.mem(s, MOMENTS, CopyOnWriteArrayList::new);
        synchronized (list) {
            if (list.isEmpty()) {
                for (int i = 0; i < 6; i++) {
                    int author = 1001 + i % 3;
                    JsonArray tags = new JsonArray();
                    tags.add(TAGS[i % TAGS.length]);
                    list.add(moment(s, "m" + (i + 1), author, "Moment " + (i + 1) + " by User" + author,
                            s.baseUrl() + "/media/m" + (i + 1) + ".mp4", s.baseUrl() + "/img/moment/" + (i + 1) + ".jpg",
                            tags, 720, 1280, System.currentTimeMillis() - (6 - i) * 3600_000L));
                }
            }
        }
        return list;
    }

    static JsonObject moment(StandInServer s, String vid, int author, String title, String link, String pic,
            JsonArray tags, int width, int height, long publishTime) {
        JsonObject m = new JsonObject();
        m.addProperty("v_id", vid);
        m.addProperty("author_id", author);
        m.addProperty("author_name", LiveRoomRoutes.name(s, author));
        m.addProperty("author_avatar", s.baseUrl() + "/img/avatar/" + author + ".png");
        m.addProperty("author_type", 0);
        m.addProperty("title", title);
        m.addProperty("video_link", link);
        m.addProperty("video_pic", pic);
        m.add("tags", tags);
        m.addProperty("width", width);
        m.addProperty("height", height);
        m.addProperty("publish_time", publishTime);
        m.addProperty("view_nums", 0);
        m.add("liked_by", new JsonArray());
        m.add("favorite_by", new JsonArray());
        return m;
    }

    /** The n-th track's length in each music category, in milliseconds: 40 s, 50 s, ... */
    static int trackDuration(int n) {
        return (30 + n * 10) * 1000;
    }

    static Map<String, List<JsonObject>> comments(StandInServer s) {
        return LiveRoomRoutes.mem(s, COMMENTS, ConcurrentHashMap::new);
    }

    static Map<Integer, List<JsonObject>> playbacks(StandInServer s) {
        return LiveRoomRoutes.mem(s, PLAYBACKS, ConcurrentHashMap::new);
    }

    static int nextId(StandInServer s) {
        return LiveRoomRoutes.mem(s, IDS, () -> new AtomicInteger(100)).incrementAndGet();
    }

    static JsonObject findMoment(StandInServer s, String vid) throws StandInServer.Failure {
        for (JsonObject m : moments(s)) {
            if (m.get("v_id").getAsString().equals(vid)) {
                return m;
            }
        }
        throw new StandInServer.Failure(404, "No such video");
    }

    static boolean has(JsonArray array, int userId) {
        for (JsonElement e : array) {
            if (e.getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    static void set(JsonArray array, int userId, boolean on) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsInt() == userId) {
                array.remove(i);
            }
        }
        if (on) {
            array.add(userId);
        }
    }

    /** A moment as the app reads it, with the asking user's like and favorite flags and the counts. */
    static JsonObject view(StandInServer s, JsonObject m, int me) {
        JsonObject v = m.deepCopy();
        JsonArray liked = m.getAsJsonArray("liked_by");
        v.remove("liked_by");
        v.remove("favorite_by");
        v.addProperty("liked_nums", liked.size());
        v.addProperty("is_liked", has(liked, me) ? 1 : 0);
        v.addProperty("is_favorite", has(m.getAsJsonArray("favorite_by"), me) ? 1 : 0);
        v.addProperty("comment_nums", comments(s).getOrDefault(m.get("v_id").getAsString(), new ArrayList<>()).size());
        int author = m.get("author_id").getAsInt();
        v.addProperty("is_followed", LiveRoomRoutes.follows(s).getOrDefault(me, Set.of()).contains(author) ? 1 : 0);
        return v;
    }

    static JsonArray page(List<JsonObject> all, Request request) {
        int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
        int limit = Math.max(1, Integer.parseInt(request.param("limit", "20")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static JsonObject momentList(StandInServer s, Request request, boolean hot) {
        String tag = request.param("tag", "");
        int me = LiveRoomRoutes.me(request);
        List<JsonObject> tagged = new ArrayList<>();
        for (JsonObject m : moments(s)) {
            if (tag.isEmpty() || m.getAsJsonArray("tags").toString().contains("\"" + tag + "\"")) {
                tagged.add(view(s, m, me));
            }
        }
        if (hot) {
            tagged.sort((a, b) -> b.get("liked_nums").getAsInt() - a.get("liked_nums").getAsInt());
        } else {
            tagged.sort((a, b) -> Long.compare(b.get("publish_time").getAsLong(), a.get("publish_time").getAsLong()));
        }
        JsonObject body = new JsonObject();
        body.addProperty("totalRows", tagged.size());
        body.add("models", page(tagged, request));
        return body;
    }

    static JsonObject comment(StandInServer s, String id, int userId, String text, int contentUser) {
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", id);
        c.addProperty("body", text);
        c.addProperty("user_id", userId);
        c.addProperty("content_user_id", contentUser);
        c.addProperty("is_liked", 0);
        c.addProperty("liked_nums", 0);
        c.addProperty("comment_nums", 0);
        c.addProperty("create_ts", System.currentTimeMillis() / 1000);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("loginname", LiveRoomRoutes.name(s, userId));
        user.addProperty("avatar", s.baseUrl() + "/img/avatar/" + userId + ".png");
        c.add("user_info", user);
        return c;
    }

    /** A host's playbacks: the lives the stand-in saw that host start and end (liveEnded), newest first. */
    public static List<JsonObject> playbacksOf(StandInServer s, int userId) {
        List<JsonObject> list = playbacks(s).computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>());
        String fans = String.valueOf(GameLiveRoutes.followers(s, userId)); // the author's fans, counted when asked
        for (JsonObject p : list) {
            p.getAsJsonObject("author_info").addProperty("fans", fans);
        }
        return list;
    }

    /**
     * LiveRoomRoutes' stopV2: the host's latest start (PusherRoutes keeps them) ends, and that live becomes a playback,
     * its length (in milliseconds, as the app reads video_length; whole seconds) from the start to now. A start ends once.
     */
    public static void liveEnded(StandInServer s, int hostId) {
        JsonObject start = null;
        int n = 0;
        for (JsonObject each : LiveRoomRoutes.mem(s, PusherRoutes.STARTS, CopyOnWriteArrayList<JsonObject>::new)) {
            if (each.get("user_id").getAsString().equals(String.valueOf(hostId))) {
                start = each;
                n++;
            }
        }
        String vid = "pb" + hostId + "_" + n;
        List<JsonObject> list = playbacksOf(s, hostId);
        for (JsonObject p : list) {
            if (p.get("v_id").getAsString().equals(vid)) {
                return;
            }
        }
        if (start == null) {
            return;
        }
        long at = start.get("at").getAsLong();
        String title = start.get("anchor_intro").getAsString();
        JsonObject p = new JsonObject();
        p.addProperty("v_id", vid);
        p.addProperty("title", title.isEmpty() ? "Live of " + LiveRoomRoutes.name(s, hostId) + " #" + n : title);
        p.addProperty("name", LiveRoomRoutes.name(s, hostId));
        p.addProperty("video_pic", start.get("pic").getAsString().isEmpty()
                ? s.baseUrl() + "/img/playback/" + hostId + "_" + n + ".jpg" : start.get("pic").getAsString());
        p.addProperty("playUrl", s.baseUrl() + "/media/" + vid + ".m3u8");
        JsonArray links = new JsonArray();
        String[][] definitions = {{"720p", "HD", "2"}, {"480p", "SD", "1"}};
        for (String[] d : definitions) {
            JsonObject link = new JsonObject();
            link.addProperty("definition", d[0]);
            link.addProperty("name", d[1]);
            link.addProperty("level", Integer.parseInt(d[2]));
            link.addProperty("url", s.baseUrl() + "/media/" + vid + "_" + d[0] + ".m3u8");
            links.add(link);
        }
        p.add("video_link", links);
        p.addProperty("publish_time", String.valueOf(at));
        p.addProperty("video_length", (System.currentTimeMillis() - at) / 1000 * 1000);
        p.addProperty("view_num", 0);
        p.addProperty("hide_status", 0);
        p.addProperty("status", 4);
        p.addProperty("video_intro", "");
        JsonObject author = new JsonObject();
        author.addProperty("user_id", hostId);
        author.addProperty("login_name", LiveRoomRoutes.name(s, hostId));
        author.addProperty("pic", s.baseUrl() + "/img/avatar/" + hostId + ".png");
        p.add("author_info", author);
        list.add(0, p);
    }

    public static JsonObject findPlayback(StandInServer s, String vid) throws StandInServer.Failure {
        if (vid != null && vid.startsWith("pb") && vid.contains("_")) {
            int owner = Integer.parseInt(vid.substring(2, vid.indexOf('_')));
            for (JsonObject p : playbacksOf(s, owner)) {
                if (p.get("v_id").getAsString().equals(vid)) {
                    return p;
                }
            }
        }
        throw new StandInServer.Failure(404, "No such playback");
    }

    static int owner(String vid) {
        return Integer.parseInt(vid.substring(2, vid.indexOf('_')));
    }

    public static void install(StandInServer server) {
        // ShortVideoProtocol: a tag's moments, most liked first (highlist) or newest first.
        server.on("/nonolive/videocontent/moment/tag/highlist", request -> momentList(server, request, true));
        server.on("/nonolive/videocontent/moment/tag/newestlist", request -> momentList(server, request, false));
        server.on("/nonolive/videocontent/video/findOneV2", request ->
                view(server, findMoment(server, request.param("v_id")), LiveRoomRoutes.me(request)));
        StandInServer.Route userVideos = request -> {
            int userId = LiveRoomRoutes.intParam(request, "user_id");
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject m : moments(server)) {
                if (m.get("author_id").getAsInt() == userId) {
                    own.add(view(server, m, LiveRoomRoutes.me(request)));
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("totalRows", own.size());
            body.add("models", page(own, request));
            return body;
        };
        server.on("/nonolive/videocontent/video/listforuser", userVideos);
        server.on("/nonolive/videocontent/video/listforuserV2", userVideos);
        // likeV2 likes; notInterestV2 (what the app sends to take a like back) removes it.
        server.on("/nonolive/videocontent/video/likeV2", request -> {
            int me = LiveRoomRoutes.signedIn(request);
            set(findMoment(server, request.param("v_id")).getAsJsonArray("liked_by"), me, true);
            return null;
        });
        server.on("/nonolive/videocontent/video/notInterestV2", request -> {
            int me = LiveRoomRoutes.signedIn(request);
            set(findMoment(server, request.param("v_id")).getAsJsonArray("liked_by"), me, false);
            return null;
        });
        server.on("/nonolive/videocontent/video/favorite", request -> {
            set(findMoment(server, request.param("v_id")).getAsJsonArray("favorite_by"), LiveRoomRoutes.signedIn(request), true);
            return null;
        });
        server.on("/nonolive/videocontent/video/unFavorite", request -> {
            set(findMoment(server, request.param("v_id")).getAsJsonArray("favorite_by"), LiveRoomRoutes.signedIn(request), false);
            return null;
        });
        // My moments' Favourite tab: the moments the signed-in user collected, paged like listforuser.
        server.on("/nonolive/videocontent/video/myFavorites", request -> {
            int me = LiveRoomRoutes.signedIn(request);
            List<JsonObject> collected = new ArrayList<>();
            for (JsonObject m : moments(server)) {
                if (has(m.getAsJsonArray("favorite_by"), me)) {
                    collected.add(view(server, m, me));
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("totalRows", collected.size());
            body.add("models", page(collected, request));
            return body;
        });
        server.on("/nonolive/videocontent/video/viewtime", request -> {
            JsonObject m = findMoment(server, request.param("v_id"));
            m.addProperty("view_nums", m.get("view_nums").getAsInt() + 1);
            return null;
        });
        server.on("/nonolive/videocontent/video/delV2", request -> {
            int me = LiveRoomRoutes.signedIn(request);
            JsonObject m = findMoment(server, request.param("v_id"));
            if (m.get("author_id").getAsInt() != me) {
                throw new StandInServer.Failure(403, "Only the author can delete this video");
            }
            moments(server).remove(m);
            return null;
        });
        // Share: the watermarked copy of a video is the video's own file; /media/ serves each file's bytes
        // (named after the path, so a download can be checked).
        server.on("/nonolive/videocontent/video/watermark/urlget", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("watermark_url", findMoment(server, request.param("v_id")).get("video_link").getAsString());
            return body;
        });
        server.onPrefix("/media/", request -> new StandInServer.Reply(200, "video/mp4",
                ("stand-in media " + request.path).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        // A playback's stream (/media/pb<host>_<n>[_<definition>].m3u8) is an ended HLS playlist: 10 s segments (the
        // last shorter) adding up to the playback's video_length, then #EXT-X-ENDLIST; its segments are /media/ files.
        server.onPrefix("/media/pb", request -> {
            String name = request.path.substring("/media/".length());
            if (!name.endsWith(".m3u8")) {
                return new StandInServer.Reply(200, "video/mp2t",
                        ("stand-in media " + request.path).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            String[] parts = name.substring(0, name.length() - ".m3u8".length()).split("_");
            long length;
            try {
                length = findPlayback(server, parts[0] + "_" + (parts.length > 1 ? parts[1] : "")).get("video_length").getAsLong();
            } catch (StandInServer.Failure gone) {
                return new StandInServer.Reply(404, "text/plain", gone.getMessage().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (long at = 0; at < length; at += 10_000) {
                m3u8.append(String.format(java.util.Locale.ROOT, "#EXTINF:%.3f,\n", Math.min(10_000, length - at) / 1000.0))
                        .append(name, 0, name.length() - ".m3u8".length()).append('_').append(at / 10_000).append(".ts\n");
            }
            m3u8.append("#EXT-X-ENDLIST\n");
            return new StandInServer.Reply(200, "application/vnd.apple.mpegurl",
                    m3u8.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // A music track's file (/media/music/<category>_<n>.mp3) is silent MP3 for the track's length: MPEG-1
        // Layer III frames of 32 kbit/s, 32 kHz, mono, 144 bytes and 36 ms each, header and zeroed audio data.
        server.onPrefix("/media/music/", request -> {
            String name = request.path.substring(request.path.lastIndexOf('_') + 1, request.path.lastIndexOf('.'));
            int frames = (trackDuration(Integer.parseInt(name)) + 35) / 36;
            byte[] mp3 = new byte[frames * 144];
            for (int f = 0; f < frames; f++) {
                mp3[f * 144] = (byte) 0xFF;
                mp3[f * 144 + 1] = (byte) 0xFB;
                mp3[f * 144 + 2] = (byte) 0x18;
                mp3[f * 144 + 3] = (byte) 0xC0;
            }
            return new StandInServer.Reply(200, "audio/mpeg", mp3);
        });
        // Comments: a video's first-level comments (sort 1 newest first, else oldest first) and a
        // comment's replies; an empty comment is refused.
        server.on("/nonolive/videocontent/comment/find", request -> {
            findMoment(server, request.param("v_id"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : comments(server).getOrDefault(request.param("v_id"), new ArrayList<>())) {
                if (!c.has("parent_id")) {
                    all.add(c);
                }
            }
            if ("1".equals(request.param("sort", "0"))) {
                java.util.Collections.reverse(all);
            }
            return page(all, request);
        });
        server.on("/nonolive/videocontent/comment/detail", request -> {
            String parent = request.param("comment_id");
            List<JsonObject> replies = new ArrayList<>();
            for (List<JsonObject> list : comments(server).values()) {
                for (JsonObject c : list) {
                    if (c.has("parent_id") && c.get("parent_id").getAsString().equals(parent)) {
                        replies.add(c);
                    }
                }
            }
            return page(replies, request);
        });
        server.on("/nonolive/videocontent/comment/publish", request -> {
            int me = LiveRoomRoutes.signedIn(request);
            String text = request.param("body", "").trim();
            if (text.isEmpty()) {
                throw new StandInServer.Failure(1, "Comment is empty");
            }
            String vid = request.param("v_id");
            JsonObject m = findMoment(server, vid);
            JsonObject c = comment(server, "c" + nextId(server), me, text, m.get("author_id").getAsInt());
            List<JsonObject> list = comments(server).computeIfAbsent(vid, k -> new CopyOnWriteArrayList<>());
            String parent = request.param("parent_id", "");
            if (!parent.isEmpty()) {
                c.addProperty("parent_id", parent);
                for (JsonObject p : list) {
                    if (p.get("comment_id").getAsString().equals(parent)) {
                        p.addProperty("comment_nums", p.get("comment_nums").getAsInt() + 1);
                    }
                }
            }
            list.add(c);
            return c;
        });
        server.on("/nonolive/videocontent/comment/del", request -> {
            int me = LiveRoomRoutes.signedIn(request);
            String id = request.param("comment_id");
            for (List<JsonObject> list : comments(server).values()) {
                for (JsonObject c : list) {
                    if (c.get("comment_id").getAsString().equals(id)) {
                        if (c.get("user_id").getAsInt() != me && c.get("content_user_id").getAsInt() != me) {
                            throw new StandInServer.Failure(403, "Not your comment");
                        }
                        list.remove(c);
                        return null;
                    }
                }
            }
            throw new StandInServer.Failure(404, "No such comment");
        });
        server.on("/nonolive/videocontent/comment/like", request -> {
            LiveRoomRoutes.signedIn(request);
            return null;
        });
        // Uploads: the file is kept by name; the answer gives its address.
        StandInServer.Route upload = request -> {
            String kind = request.path.endsWith("image") ? "img/upload/" : "media/upload/";
            String name = "u" + nextId(server) + (kind.startsWith("img") ? ".jpg" : ".mp4");
            JsonObject body = new JsonObject();
            body.addProperty("url", server.baseUrl() + "/" + kind + name);
            return StandInServer.Reply.json(StandInServer.envelope(0, "", body));
        };
        server.on("/upload/media", upload);
        server.on("/upload/image", upload);
        // Publish: the uploaded video becomes the publisher's newest moment.
        server.on("/nonolive/videocontent/video/publish", request -> {
            int me = LiveRoomRoutes.signedIn(request);
            JsonObject in = request.json == null ? new JsonObject() : request.json.getAsJsonObject();
            if (!in.has("video_link") || in.get("video_link").getAsString().isEmpty()) {
                throw new StandInServer.Failure(1, "No video");
            }
            JsonObject m = moment(server, "m" + nextId(server), me, in.has("title") ? in.get("title").getAsString() : "",
                    in.get("video_link").getAsString(), in.has("video_pic") ? in.get("video_pic").getAsString() : "",
                    in.has("tags") ? in.getAsJsonArray("tags") : new JsonArray(),
                    in.has("width") ? in.get("width").getAsInt() : 0, in.has("height") ? in.get("height").getAsInt() : 0,
                    System.currentTimeMillis());
            moments(server).add(0, m);
            return view(server, m, me);
        });
        // Recording parameters for the device that asks: 720p at 24 fps, open to any memory and CPU.
        server.on("/nonolive/videocontent/moment/start", request -> {
            JsonObject params = new JsonObject();
            params.addProperty("video_width", 720);
            params.addProperty("video_height", 1280);
            params.addProperty("video_fps", 24);
            params.addProperty("max_bitrate", 2000);
            params.addProperty("soft_encode_enable", LiveRoomRoutes.intParam(request, "enable_soft_op"));
            params.addProperty("soft_preset", "veryfast");
            params.addProperty("soft_profile", "baseline");
            params.addProperty("device_min_memory", 0);
            params.addProperty("device_min_cpu_freq", 0);
            params.addProperty("available", 1);
            JsonObject body = new JsonObject();
            body.add("stream_params_v2", params);
            return body;
        });
        // ShortVideoProtocol.loadTagLocales: the moment tags with their shown names and colours.
        server.on("/nonolive/appserv/tags/locales", request -> {
            JsonArray models = new JsonArray();
            String[] colors = {"f676af", "4a90e2", "f5a623"};
            for (int i = 0; i < TAGS.length; i++) {
                JsonObject tag = new JsonObject();
                tag.addProperty("name", TAGS[i]);
                tag.addProperty("locales", TAGS[i].substring(0, 1).toUpperCase() + TAGS[i].substring(1));
                tag.addProperty("color", colors[i]);
                models.add(tag);
            }
            JsonObject body = new JsonObject();
            body.add("models", models);
            return body;
        });
        // ShortVideoProtocol.loadStickers: the cover stickers (type 1 a picture, type 2 a picture with a text box),
        // their files served under /media/.
        server.on("/nonolive/appserv/sticker/find", request -> {
            JsonArray models = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                JsonObject sticker = new JsonObject();
                sticker.addProperty("sticker_id", i);
                sticker.addProperty("name", "Sticker " + i);
                sticker.addProperty("type", i);
                sticker.addProperty("pic", server.baseUrl() + "/media/sticker/" + i + ".png");
                sticker.addProperty("mini_pic", server.baseUrl() + "/media/sticker/" + i + "_mini.png");
                sticker.addProperty("pic_width", 300);
                sticker.addProperty("pic_height", 200);
                sticker.addProperty("mini_pic_width", 60);
                sticker.addProperty("mini_pic_height", 40);
                sticker.addProperty("text_left", 20);
                sticker.addProperty("text_top", 80);
                sticker.addProperty("text_width", i == 2 ? 260 : 0);
                sticker.addProperty("text_height", i == 2 ? 40 : 0);
                sticker.addProperty("font_color", "ffffff");
                sticker.addProperty("font_input_color", "ffffff");
                models.add(sticker);
            }
            JsonObject body = new JsonObject();
            body.addProperty("totalRows", models.size());
            body.add("models", models);
            return body;
        });
        // MusicProtocol: categories and a category's tracks.
        server.on("/nonolive/videocontent/music/allcategory", request -> {
            JsonArray categories = new JsonArray();
            for (String[] c : MUSIC_CATEGORIES) {
                JsonObject category = new JsonObject();
                category.addProperty("category_id", c[0]);
                category.addProperty("locates", c[1]);
                categories.add(category);
            }
            JsonObject body = new JsonObject();
            body.add("categories", categories);
            return body;
        });
        server.on("/nonolive/videocontent/music/list", request -> {
            String category = request.param("category_id", "1");
            List<JsonObject> tracks = new ArrayList<>();
            for (int i = 1; i <= 20; i++) {
                JsonObject t = new JsonObject();
                t.addProperty("music_id", Integer.parseInt(category) * 100 + i);
                t.addProperty("name", "Track " + category + "-" + i);
                t.addProperty("duration", trackDuration(i));
                t.addProperty("res_url", server.baseUrl() + "/media/music/" + category + "_" + i + ".mp3");
                t.addProperty("category_id", category);
                t.addProperty("sort", i);
                t.addProperty("use_nums", 0);
                tracks.add(t);
            }
            JsonObject body = new JsonObject();
            body.add("music", page(tracks, request));
            return body;
        });
        // PlaybackProtocol: a host's playbacks (the management page also lists hidden ones).
        server.on("/nonolive/videocontent/playback/managementPage", request ->
                page(playbacksOf(server, LiveRoomRoutes.intParam(request, "user_id")), request));
        server.on("/nonolive/videocontent/profile/playbackList", request -> {
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject p : playbacksOf(server, LiveRoomRoutes.intParam(request, "user_id"))) {
                if (p.get("hide_status").getAsInt() == 0) {
                    shown.add(p);
                }
            }
            return page(shown, request);
        });
        server.on("/nonolive/videocontent/playback/getPlaybackDetail", request -> {
            JsonObject body = new JsonObject();
            body.add("playback", findPlayback(server, request.param("v_id")));
            return body;
        });
        server.on("/nonolive/videocontent/playback/autoplay", request -> {
            JsonArray next = new JsonArray();
            for (JsonObject p : playbacksOf(server, LiveRoomRoutes.intParam(request, "user_id"))) {
                if (!p.get("v_id").getAsString().equals(request.param("v_id", "")) && p.get("hide_status").getAsInt() == 0) {
                    next.add(p);
                }
            }
            return next;
        });
        // Edit: title, cover and intro, or the hide status; only the host may change their playback.
        server.on("/nonolive/videocontent/playback/app/updateVideoInfo", request -> {
            String vid = request.param("v_id");
            JsonObject p = findPlayback(server, vid);
            int me = LiveRoomRoutes.me(request);
            if (me != owner(vid)) {
                throw new StandInServer.Failure(403, "Only the host can edit this playback");
            }
            if (!request.param("hide_status").isEmpty()) {
                p.addProperty("hide_status", LiveRoomRoutes.intParam(request, "hide_status"));
            }
            if (!request.param("title").trim().isEmpty()) {
                p.addProperty("title", request.param("title").trim());
            }
            if (!request.param("v_id").isEmpty() && request.param("hide_status").isEmpty()) {
                p.addProperty("video_intro", request.param("video_intro"));
            }
            if (!request.param("upload_pic").isEmpty()) {
                p.addProperty("video_pic", request.param("upload_pic"));
            }
            return null;
        });
        server.on("/nonolive/videocontent/playback/app/deleteVideo", request -> {
            String vid = request.param("v_id");
            JsonObject p = findPlayback(server, vid);
            if (LiveRoomRoutes.me(request) != owner(vid)) {
                throw new StandInServer.Failure(403, "Only the host can delete this playback");
            }
            playbacksOf(server, owner(vid)).remove(p);
            return null;
        });
        server.on("/nonolive/videocontent/playback/app/viewNumIncrease", request -> {
            JsonObject p = findPlayback(server, request.param("v_id"));
            p.addProperty("view_num", p.get("view_num").getAsInt() + 1);
            return null;
        });
        // The replay of a playback's chat: the stand-in keeps no live's chat, so a known playback has none (the
        // player's chat stops asking).
        server.on("/nonolive/videocontent/chat/replay", request -> {
            findPlayback(server, request.param("video_id"));
            JsonObject body = new JsonObject();
            body.addProperty("not_exist", 1);
            body.add("models", new JsonArray());
            return body;
        });
        server.on("/nonolive/gappserv/user/setPlaybackAutoRecord", request -> null);
    }
}
