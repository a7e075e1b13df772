// Stand-in server (see StandInServer), installed by PaySocialRoutes: social posts and their picture
// uploads. Posts (text, pictures, a vote), their likes, comments and replies live in memory; an empty post or comment
// is refused, a vote takes only the post's own options and one answer per user, a post or
// comment is deleted by its writer only. A like, comment or reply is told to the writer of what it was on over the
// message socket (ChatSocketServer.tellUser).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class SocialPostRoutes {

    private SocialPostRoutes() {
    }

    /** id -> post or comment (a reply is a comment of level 2); newest last */
    static Map<String, JsonObject> items(StandInServer s) {
        return LiveRoomRoutes.mem(s, "social.items", java.util.LinkedHashMap::new);
    }

    static Map<String, Set<Integer>> likes(StandInServer s) {
        return LiveRoomRoutes.mem(s, "social.likes", ConcurrentHashMap::new);
    }

    static JsonObject item(StandInServer s, String id) throws StandInServer.Failure {
        JsonObject item = items(s).get(id);
        if (item == null) {
            throw new StandInServer.Failure(2, "It has been deleted");
        }
        return item;
    }

    /** A copy of a post or comment as the viewer sees it: likes, and for a post its comments. */
    static JsonObject view(StandInServer s, JsonObject item, int viewer) {
        JsonObject v = item.deepCopy();
        Set<Integer> liked = likes(s).getOrDefault(item.get("id").getAsString(), Set.of());
        v.addProperty("like_count", liked.size());
        v.addProperty("is_like", liked.contains(viewer));
        List<JsonObject> children = children(s, item.get("id").getAsString());
        if (item.has("vote_detail")) {
            JsonObject vote = v.getAsJsonObject("vote_detail");
            JsonElement mine = vote.getAsJsonObject("voters").get(String.valueOf(viewer));
            vote.add("user_voted", mine == null ? new JsonArray() : mine);
            vote.remove("voters");
        }
        if (item.has("post_type")) {
            v.addProperty("comment_count", children.size());
            JsonArray nearest = new JsonArray();
            children.stream().limit(2).forEach(c -> nearest.add(view(s, c, viewer)));
            v.add("nearest_comment", nearest);
        } else {
            v.addProperty("reply_count", children.size());
            JsonArray nearest = new JsonArray();
            children.stream().limit(2).forEach(c -> nearest.add(c.deepCopy()));
            v.add("nearest_reply", nearest);
        }
        return v;
    }

    static List<JsonObject> children(StandInServer s, String parent) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (items(s)) {
            for (JsonObject i : items(s).values()) {
                if (parent.equals(i.has("parent") ? i.get("parent").getAsString() : "")) {
                    list.add(0, i);
                }
            }
        }
        return list;
    }

    static JsonObject page(StandInServer s, List<JsonObject> all, Request request, String key, int viewer) {
        int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
        int size = Math.max(1, Integer.parseInt(request.param("size", "20")));
        JsonArray models = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            models.add(view(s, all.get(i), viewer));
        }
        JsonObject body = new JsonObject();
        body.addProperty("hasNext", all.size() > page * size);
        body.addProperty("count", all.size());
        body.add(key, models);
        return body;
    }

    static JsonObject written(StandInServer s, String id, int user, String content) {
        JsonObject i = new JsonObject();
        long now = System.currentTimeMillis();
        i.addProperty("id", id);
        i.addProperty("user_id", user);
        i.addProperty("user_nickname", LiveRoomRoutes.name(s, user));
        i.addProperty("user_avatar_url", s.baseUrl() + "/img/avatar/" + user + ".png");
        i.addProperty("user_grade", 1 + user % 30);
        i.addProperty("content", content);
        i.addProperty("show_status", "normal");
        i.addProperty("create_time_mills", now);
        i.addProperty("create_time_str", StandInServer.isoTime(now));
        return i;
    }

    /**
     * Tells the writer of what was liked or commented (not the user who did it) over the message socket, as
     * notifyPostBarMessage: type 1 a like of a post, 2 of a comment, 3 a comment on a post, 4 a reply to a comment.
     */
    static void notifyWriter(StandInServer s, int type, JsonObject host, int sender, String commentId, String content) {
        int writer = host.get("user_id").getAsInt();
        if (writer == sender) {
            return;
        }
        JsonObject post = items(s).get(host.has("post_type") ? host.get("id").getAsString() : host.get("post_id").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("post_id", post == null ? "" : post.get("id").getAsString());
        data.addProperty("comment_id", commentId);
        data.addProperty("content", content);
        data.addProperty("pic", post != null && post.getAsJsonArray("image_url").size() > 0 ? post.getAsJsonArray("image_url").get(0).getAsString() : "");
        data.addProperty("create_at", System.currentTimeMillis());
        data.add("sender", LiveRoomRoutes.user(s, sender, writer));
        data.add("receiver", LiveRoomRoutes.user(s, writer, sender));
        JsonObject message = new JsonObject();
        message.addProperty("cmd", "notifyPostBarMessage");
        message.add("msg_data", data);
        ((ChatSocketServer) s.memory.get(DataRoutes.SOCKET)).tellUser(writer, message);
    }

    public static void install(StandInServer server) {
        AtomicInteger ids = new AtomicInteger(5000);

        // SocialPostProtocol.checkPostPermission: a signed-in user may post.
        server.on("/postbarserve/post/permission/check", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("can_post", LiveRoomRoutes.me(request) > 0);
            body.addProperty("info", LiveRoomRoutes.me(request) > 0 ? "" : "Please log in");
            return body;
        });

        // SocialPostProtocol.uploadFile: a post's picture (multipart "file"); the answer gives its address.
        server.on("/upload/file", request -> {
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]+)\"").matcher(request.body);
            if (!name.find()) {
                throw new StandInServer.Failure(1, "No file");
            }
            JsonObject body = new JsonObject();
            body.addProperty("url", server.baseUrl() + "/img/postbars/" + name.group(1));
            return body;
        });

        // addPost: text, pictures (comma separated) and a vote; none of them is refused.
        server.on("/postbarserve/post/add", request -> {
            int me = LiveRoomRoutes.signedIn(request);
            String content = request.param("content").trim();
            JsonArray images = new JsonArray();
            for (String url : request.param("image_url").split(",")) {
                if (!url.trim().isEmpty()) {
                    images.add(url.trim());
                }
            }
            String[] options = request.param("vote_options").isEmpty() ? new String[0] : request.param("vote_options").split("`\\|`");
            if (content.isEmpty() && images.size() == 0 && options.length == 0) {
                throw new StandInServer.Failure(1, "Write something first");
            }
            if (options.length == 1) {
                throw new StandInServer.Failure(3, "A vote needs two options");
            }
            String id = "P" + ids.incrementAndGet();
            JsonObject post = written(server, id, me, content);
            post.addProperty("post_user_id", me);
            post.addProperty("post_type", options.length > 0 ? "image_text_vote" : "image_text");
            post.add("image_url", images);
            if (options.length > 0) {
                JsonObject vote = new JsonObject();
                vote.addProperty("post_vote_id", "V" + id);
                vote.addProperty("_id", "V" + id);
                vote.addProperty("vote_title", request.param("vote_title"));
                vote.addProperty("ratio", Integer.parseInt(request.param("ratio", "0")));
                vote.addProperty("max_vote_num", Integer.parseInt(request.param("max_vote_num", "1")));
                vote.addProperty("expire_time", Long.parseLong(request.param("expire_time", "0")));
                JsonArray list = new JsonArray();
                for (int i = 0; i < options.length; i++) {
                    JsonObject option = new JsonObject();
                    option.addProperty("option_id", "O" + i);
                    option.addProperty("title", options[i]);
                    option.addProperty("vote", 0);
                    list.add(option);
                }
                vote.add("vote_options", list);
                vote.add("voters", new JsonObject());
                vote.addProperty("total_vote", 0);
                vote.addProperty("participants", 0);
                post.add("vote_detail", vote);
            }
            synchronized (items(server)) {
                items(server).put(id, post);
            }
            return view(server, post, me);
        });

        // fetchUserPosts: the user's posts, newest first.
        server.on("/postbarserve/post/user/list", request -> {
            int user = LiveRoomRoutes.intParam(request, "user_id");
            List<JsonObject> posts = new ArrayList<>();
            synchronized (items(server)) {
                for (JsonObject i : items(server).values()) {
                    if (i.has("post_type") && i.get("user_id").getAsInt() == user) {
                        posts.add(0, i);
                    }
                }
            }
            return page(server, posts, request, "posts", LiveRoomRoutes.me(request));
        });

        server.on("/postbarserve/post/detail", request ->
                view(server, item(server, request.param("id")), LiveRoomRoutes.me(request)));

        server.on("/postbarserve/post/comment/detail", request ->
                view(server, item(server, request.param("id")), LiveRoomRoutes.me(request)));

        // toggleLike: is_like 1 likes the post or comment host_id, 0 takes the like back.
        server.on("/postbarserve/post/toggleLike", request -> {
            int me = LiveRoomRoutes.signedIn(request);
            String id = item(server, request.param("host_id")).get("id").getAsString();
            Set<Integer> liked = likes(server).computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
            if ("1".equals(request.param("is_like"))) {
                if (liked.add(me)) {
                    JsonObject host = item(server, id);
                    notifyWriter(server, host.has("post_type") ? 1 : 2, host, me, host.has("post_type") ? "" : id, "");
                }
            } else {
                liked.remove(me);
            }
            return new JsonObject();
        });

        // addComment: type "post" comments a post, "comment" replies to a comment.
        server.on("/postbarserve/post/comment", request -> {
            int me = LiveRoomRoutes.signedIn(request);
            String content = request.param("content").trim();
            if (content.isEmpty()) {
                throw new StandInServer.Failure(1, "Write something first");
            }
            JsonObject host = item(server, request.param("host_id"));
            boolean reply = "comment".equals(request.param("type"));
            String id = "C" + ids.incrementAndGet();
            JsonObject comment = written(server, id, me, content);
            comment.addProperty("parent", host.get("id").getAsString());
            comment.addProperty("post_id", reply ? host.get("post_id").getAsString() : host.get("id").getAsString());
            comment.addProperty("post_user_id", host.get("post_user_id").getAsInt());
            comment.addProperty("level", reply ? 2 : 1);
            int replyTo = Integer.parseInt(request.param("replyed_user_id", "0"));
            if (replyTo > 0) {
                comment.addProperty("replyed_user_id", replyTo);
                comment.addProperty("replyed_user_nickname", LiveRoomRoutes.name(server, replyTo));
            }
            synchronized (items(server)) {
                items(server).put(id, comment);
            }
            notifyWriter(server, reply ? 4 : 3, host, me, reply ? host.get("id").getAsString() : id, content);
            JsonObject body = new JsonObject();
            body.addProperty("show_content", content);
            body.addProperty("new_comment_id", id);
            body.addProperty("comment_count", children(server, host.get("id").getAsString()).size());
            body.addProperty("level", reply ? 2 : 1);
            body.addProperty("create_time_mills", comment.get("create_time_mills").getAsLong());
            body.addProperty("create_time_str", comment.get("create_time_str").getAsString());
            return body;
        });

        server.on("/postbarserve/post/comment/list", request -> page(server,
                children(server, request.param("post_id")), request, "comments", LiveRoomRoutes.me(request)));

        server.on("/postbarserve/post/reply/list", request -> page(server,
                children(server, request.param("comment_id")), request, "replies", LiveRoomRoutes.me(request)));

        // deletePost / deleteComment: by the writer only.
        StandInServer.Route delete = request -> {
            int me = LiveRoomRoutes.signedIn(request);
            JsonObject item = item(server, request.param("id"));
            if (item.get("user_id").getAsInt() != me) {
                throw new StandInServer.Failure(4, "Only the writer can delete it");
            }
            synchronized (items(server)) {
                items(server).remove(request.param("id"));
            }
            return new JsonObject();
        };
        server.on("/postbarserve/post/delete", delete);
        server.on("/postbarserve/post/comment/delete", delete);

        StandInServer.Route report = request -> {
            LiveRoomRoutes.signedIn(request);
            return new JsonObject();
        };
        server.on("/postbarserve/post/report", report);
        server.on("/postbarserve/comment/report", report);

        // updateVote (a JSON body): the post's own options, as many as the vote allows, once a user.
        server.on("/postbarserve/post/vote/update", request -> {
            int me = LiveRoomRoutes.signedIn(request);
            JsonObject asked = request.json.getAsJsonObject();
            JsonObject post = item(server, asked.get("post_id").getAsString());
            JsonObject vote = post.getAsJsonObject("vote_detail");
            if (vote == null || !vote.get("post_vote_id").getAsString().equals(asked.get("post_vote_id").getAsString())) {
                throw new StandInServer.Failure(5, "No such vote");
            }
            JsonArray chosen = asked.getAsJsonArray("vote_option_ids");
            int allowed = vote.get("ratio").getAsInt() == 1 ? vote.get("max_vote_num").getAsInt() : 1;
            if (chosen.size() == 0 || chosen.size() > allowed) {
                throw new StandInServer.Failure(6, "Choose up to " + allowed + " options");
            }
            Map<String, JsonObject> options = new java.util.HashMap<>();
            for (JsonElement o : vote.getAsJsonArray("vote_options")) {
                options.put(o.getAsJsonObject().get("option_id").getAsString(), o.getAsJsonObject());
            }
            for (JsonElement id : chosen) {
                if (!options.containsKey(id.getAsString())) {
                    throw new StandInServer.Failure(5, "No such option");
                }
            }
            synchronized (items(server)) {
                if (vote.getAsJsonObject("voters").has(String.valueOf(me))) {
                    throw new StandInServer.Failure(7, "You have voted already");
                }
                for (JsonElement id : chosen) {
                    JsonObject o = options.get(id.getAsString());
                    o.addProperty("vote", o.get("vote").getAsInt() + 1);
                }
                vote.getAsJsonObject("voters").add(String.valueOf(me), chosen);
                vote.addProperty("total_vote", vote.get("total_vote").getAsInt() + chosen.size());
                vote.addProperty("participants", vote.get("participants").getAsInt() + 1);
            }
            // the post as the voter now sees it (the app rebinds the vote from it)
            return view(server, post, me);
        });
    }
}
