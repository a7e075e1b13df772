// Stand-in server (see StandInServer), installed by PaySocialRoutes: the private chat's settings
// calls. Per user in memory: whom they block and mute, and their greeting limits; the block list
// comes back as users, a page at a time.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PrivateChatRoutes {

    private PrivateChatRoutes() {
    }

    /** "block" or "mute" -> user -> the users they chose */
    static Set<Integer> chosen(StandInServer s, String kind, int user) {
        Map<Integer, Set<Integer>> all = LiveRoomRoutes.mem(s, "chat." + kind, ConcurrentHashMap::new);
        return all.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
    }

    static JsonObject status(StandInServer s, int user, int other) {
        JsonObject status = new JsonObject();
        status.addProperty("chat_user_id", other);
        status.addProperty("is_block", chosen(s, "block", user).contains(other) ? 1 : 0);
        status.addProperty("no_disturb", chosen(s, "mute", user).contains(other) ? 1 : 0);
        return status;
    }

    /** op 1 adds other to the user's set, -1 takes them out. */
    static StandInServer.Route toggle(StandInServer s, String kind, String otherParam) {
        return request -> {
            int user = PaySocialRoutes.userId(request);
            int other = LiveRoomRoutes.intParam(request, otherParam);
            if (other == user) {
                throw new StandInServer.Failure(1, "That is you");
            }
            if ("1".equals(request.param("op"))) {
                chosen(s, kind, user).add(other);
            } else {
                chosen(s, kind, user).remove(other);
            }
            return new JsonObject();
        };
    }

    public static void install(StandInServer server) {
        Map<Integer, JsonObject> configs = LiveRoomRoutes.mem(server, "chat.config", ConcurrentHashMap::new);

        server.on("/nonolive/gappserv/chat/getConfig", request -> configs.computeIfAbsent(PaySocialRoutes.userId(request), id -> {
            JsonObject config = new JsonObject();
            config.addProperty("can_set_greet_level", 1);
            config.addProperty("greet_level_limit", 0);
            config.addProperty("greet_limit", 0);
            return config;
        }));

        // updateConfig: greet_limit or greet_level_limit, whichever is sent.
        server.on("/nonolive/gappserv/chat/updateConfig", request -> {
            JsonObject config = configs.computeIfAbsent(PaySocialRoutes.userId(request), id -> new JsonObject());
            for (String key : new String[]{"greet_limit", "greet_level_limit"}) {
                if (!request.param(key).isEmpty()) {
                    config.addProperty(key, LiveRoomRoutes.intParam(request, key));
                }
            }
            return new JsonObject();
        });

        server.on("/nonolive/gappserv/chat/block", toggle(server, "block", "block_user_id"));
        server.on("/nonolive/gappserv/chat/noDisturb", toggle(server, "mute", "no_disturb_user_id"));

        server.on("/nonolive/gappserv/chat/getUserStatus", request ->
                status(server, PaySocialRoutes.userId(request), LiveRoomRoutes.intParam(request, "chat_user_id")));

        server.on("/nonolive/gappserv/chat/getUserStatusList", request -> {
            int user = PaySocialRoutes.userId(request);
            JsonArray list = new JsonArray();
            for (String id : request.param("chat_user_ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(status(server, user, Integer.parseInt(id.trim())));
                }
            }
            JsonObject body = new JsonObject();
            body.add("list", list);
            return body;
        });

        server.on("/nonolive/gappserv/chat/blockList", request -> {
            JsonArray users = new JsonArray();
            for (int id : chosen(server, "block", PaySocialRoutes.userId(request))) {
                JsonObject user = LiveRoomRoutes.user(server, id, 0);
                user.addProperty("status", 0);
                users.add(user);
            }
            JsonObject body = PaySocialRoutes.page(users, request);
            return body;
        });

        // ChatProtocol.findUsers: the chat partners by id ("user_id", comma-separated).
        server.on("/nonolive/appserv/user/find", request -> {
            JsonArray models = new JsonArray();
            for (String id : request.param("user_id").split(",")) {
                if (!id.trim().isEmpty()) {
                    JsonObject user = LiveRoomRoutes.user(server, Integer.parseInt(id.trim()), 0);
                    user.addProperty("status", 0);
                    models.add(user);
                }
            }
            JsonObject body = new JsonObject();
            body.add("models", models);
            return body;
        });

        server.on("/nonolive/gappserv/chat/report", request -> {
            PaySocialRoutes.userId(request);
            return new JsonObject();
        });
    }
}
