// Stand-in server (see StandInServer): the data calls: the socket dispatchers that hand out the
// room and private chat websocket (ChatSocketServer), and the log address that the statistics report to.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DataRoutes {

    /** The websocket, in server.memory. */
    public static final String SOCKET = "chatSocket";
    /** Events reported to the log address, each as the request's text, in server.memory. */
    public static final String LOGS = "appLogs";
    /** The keep-alive switch ("hb") the log server hands out with each answer (1 on, 0 off), in server.memory. */
    public static final String KEEP_LIVE = "keepLive";
    /** Push settings and tokens by user (or guest), in server.memory. */
    public static final String PUSH = "pushConfigs";

    /** The push settings a user starts with: every message and push on. */
    static final String[] PUSH_FLAGS = {"close_video_liked_msg", "close_video_comment_msg", "close_new_friend_msg",
            "close_video_liked_push", "close_video_comment_push", "close_all_live_push", "do_not_disturb"};

    private DataRoutes() {
    }

    public static void install(StandInServer server) {
        ChatSocketServer socket = server.addSocket(new ChatSocketServer());
        server.memory.put(SOCKET, socket);
        socket.server = server;
        List<String> logs = new CopyOnWriteArrayList<>();
        server.memory.put(LOGS, logs);
        java.util.concurrent.atomic.AtomicInteger keepLive = new java.util.concurrent.atomic.AtomicInteger(1);
        server.memory.put(KEEP_LIVE, keepLive);

        // The dispatcher hands out this server as the im / mc dispatcher and the log server, so its root
        // serves both. AppLogSender (the statistics' reports): POST a form of "common" and the event lines
        // in "data", each kept in LOGS; the answer (read by the keep-alive heartbeat) is the log server's
        // own: retcode 0 and the keep-alive switch. SocketProtocol.fetchRoomSocketAddr / fetchMessageCenterAddr: GET
        // with call=get_server, read as a bare SocketAddrEntity, not in the envelope.
        StandInServer.Route dispatcher = request -> {
            if ("POST".equals(request.method) && !request.param("data").isEmpty()) {
                for (String line : request.param("data").split("\n")) {
                    logs.add(line);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("retcode", 0);
                answer.addProperty("hb", keepLive.get());
                return StandInServer.Reply.json(answer);
            }
            if (!"get_server".equals(request.param("call"))) {
                throw new StandInServer.Failure(1, "unknown call " + request.param("call"));
            }
            if (request.param("room_id", "0").equals("0")) {
                throw new StandInServer.Failure(1, "room_id missing");
            }
            JsonObject addr = new JsonObject();
            addr.addProperty("server", socket.hostPort());
            return StandInServer.Reply.json(addr);
        };
        server.on("/", dispatcher);
        server.on("", dispatcher);

        Map<String, JsonObject> push = new ConcurrentHashMap<>();
        server.memory.put(PUSH, push);

        // PushProtocal.updatePushToken / updateStatus: the FCM id and the third-party push token.
        server.on("/nonolive/msgbox/message/config/pushUpdate", request -> {
            mergeInto(pushConfig(push, request), request, "fcm_id", "pp_token", "pp_name", "pp_status");
            return new JsonObject();
        });
        // FcmPushProtocol: the FCM token under the user.
        server.on("/nonolive/appserv/user/updateFCM", request -> {
            mergeInto(pushConfig(push, request), request, "fcm_id");
            return new JsonObject();
        });
        server.on("/nonolive/appserv/user/clearFCM", request -> {
            pushConfig(push, request).remove("fcm_id");
            return new JsonObject();
        });
        // PushProtocal.logout: the user's device gets no more pushes.
        server.on("/nonolive/msgbox/message/logout", request -> {
            push.remove(owner(request));
            return new JsonObject();
        });
        // MsgBoxProtocol.getPushConfig: what the user set, every flag 0 (on) unless turned off.
        server.on("/nonolive/msgbox/message/config/get", request -> pushConfig(push, request));
        // MsgBoxProtocol's setting updates: the flags they send are kept.
        server.onPrefix("/nonolive/msgbox/message/config/", request -> {
            JsonObject config = pushConfig(push, request);
            if (request.json instanceof JsonObject) {
                for (Map.Entry<String, JsonElement> field : ((JsonObject) request.json).entrySet()) {
                    config.add(field.getKey(), field.getValue());
                }
            } else {
                mergeInto(config, request, PUSH_FLAGS);
            }
            return new JsonObject();
        });
        // DeviceConfigManager: no device-specific overrides, so the app keeps its defaults.
        server.on("/nonolive/gappserv/configure/getDeviceConfig", request -> new JsonObject());

        // SocketProtocol.fetchPrivateChatAddr: the private chat socket, in the envelope.
        server.on("/nonolive/chatdisp/chat/ws/dispatcher", request -> {
            if (request.param("room_id", "0").equals("0")) {
                throw new StandInServer.Failure(1, "room_id missing");
            }
            JsonObject addr = new JsonObject();
            addr.addProperty("server", socket.hostPort());
            addr.addProperty("path", "/chat");
            return addr;
        });
    }

    /** The user the request is for: __user_id when signed in, else the guest. */
    static String owner(Request request) {
        String user = request.param("__user_id", "0");
        return "0".equals(user) ? "guest:" + request.param("__guest_id") : user;
    }

    static JsonObject pushConfig(Map<String, JsonObject> push, Request request) {
        String owner = owner(request);
        return push.computeIfAbsent(owner, key -> {
            JsonObject config = new JsonObject();
            int userId = 0;
            try {
                userId = Integer.parseInt(key);
            } catch (NumberFormatException guest) {
                // a guest's settings: user_id stays 0
            }
            config.addProperty("user_id", userId);
            for (String flag : PUSH_FLAGS) {
                config.addProperty(flag, 0);
            }
            return config;
        });
    }

    /** Copies the named fields the request carries (query, form or JSON body) into the config. */
    static void mergeInto(JsonObject config, Request request, String... keys) {
        for (String key : keys) {
            String value = request.param(key);
            if (!value.isEmpty()) {
                config.addProperty(key, value);
            }
        }
    }
}
