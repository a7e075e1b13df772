// Stand-in server (see StandInServer): the calls of the app's start (dispatcher, guest init, the
// splash's interest options, the device and log reports).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StartRoutes {

    /** guest id by device (the guest init's nnid4, else pseduo_id): one device keeps its guest. */
    static final String GUESTS = "guests";

    private StartRoutes() {
    }

    public static void install(StandInServer server) {
        Map<String, JsonObject> guests = new ConcurrentHashMap<>();
        server.memory.put(GUESTS, guests);
        AtomicInteger guestCount = new AtomicInteger();

        // GlobalDispatcher: POST {protover, data} -> {protover, data}; every address is this server.
        server.on("/serverListV2", request -> {
            JsonObject asked = WireCodec.decode(request.param("data"));
            String base = server.baseUrl();
            JsonObject list = new JsonObject();
            for (String key : new String[]{"cloudacsvr", "imdispatcher", "mcdispatcher", "h5svr", "imgsvr",
                    "applogsvr", "mediaulsvr", "mediadlsvr", "imgulsvr", "imgdlsvr", "dispatcher"}) {
                list.addProperty(key, base);
            }
            String gid = string(asked, "gid", "");
            list.addProperty("appId", "standin-" + (gid.isEmpty() ? "guest" : gid));
            // region: what the device asked for, else the language it sent
            list.addProperty("country", string(asked, "country", "ja".equals(string(asked, "la", "")) ? "Japan" : "default"));
            list.addProperty("location", string(asked, "location", "Japan"));
            list.addProperty("cluster", string(asked, "cluster", "standin"));
            return WireCodec.reply(request, list);
        });

        // GuestInit: the same device (nnid4, else pseduo_id) gets back the same guest.
        server.on("/nonolive/appserv/guest/init", request -> {
            String device = request.param("nnid4", request.param("pseduo_id", request.param("__guest_id")));
            if (device.isEmpty()) {
                throw new StandInServer.Failure(1, "guest init needs nnid4 or pseduo_id");
            }
            return guests.computeIfAbsent(device, d -> {
                int n = guestCount.incrementAndGet();
                JsonObject guest = new JsonObject();
                guest.addProperty("guest_id", "G" + (100000 + n));
                guest.addProperty("guestname", "Guest" + (100000 + n));
                JsonArray i18n = new JsonArray();
                i18n.add(request.param("__la", "ja"));
                guest.add("i18n", i18n);
                return guest;
            });
        });

        // SplashViewModel: interest options; a guest the server knows gets the tags of the games it has, named and with an icon.
        server.on("/nonolive/gappserv/user/interest/options", request -> {
            JsonObject body = new JsonObject();
            boolean known = guests.values().stream()
                    .anyMatch(g -> g.get("guest_id").getAsString().equals(request.param("__guest_id")));
            body.addProperty("status", known ? 1 : 2);
            JsonArray options = new JsonArray();
            if (known) {
                for (String game : new String[]{"puzzle", "racing", "cards"}) {
                    JsonObject option = new JsonObject();
                    option.addProperty("game_key", game);
                    option.addProperty("game_type", "mobile");
                    option.addProperty("enable", 1);
                    option.add("lang", HomeRoutes.lang(game)); // the shown names by location, as GameEntity.getLocalName reads them
                    option.addProperty("game_icon", server.baseUrl() + "/img/game/" + game + ".png");
                    options.add(option);
                }
            }
            body.add("options", options);
            return body;
        });
        // SystemSettingsManager (AppGlobalProtocol.findConfigure): the stand-in holds no remote settings but the
        // entrance strip's version and the keep-alive switch, so the other asked keys keep their defaults (the app's
        // assets/system_settings.json); the answer carries the version asked for.
        server.on("/nonolive/appserv/configure/find", request -> {
            JsonObject settings = new JsonObject();
            if (request.param("keys").contains("room_activity_entrance_version")) {
                settings.addProperty("room_activity_entrance_version", 1); // the game room's entrance strip (GameLiveRoutes)
            }
            if (request.param("keys").contains("android_daemon")) {
                // KeepLiveManager starts the keep-alive services when the switch's second element is 1
                settings.add("android_daemon", com.google.gson.JsonParser.parseString("{\"switch\":[0,1]}"));
            }
            JsonObject reply = StandInServer.envelope(0, "", settings);
            reply.addProperty("setting_version", Integer.parseInt(request.param("new_ver", "0")));
            return StandInServer.Reply.json(reply);
        });
        installCaptcha(server);
    }

    /** The code last sent to "+region mobile", kept for the calls that check it. */
    static final String CAPTCHAS = "captchas";

    static void installCaptcha(StandInServer server) {
        Map<String, String> captchas = new ConcurrentHashMap<>();
        server.memory.put(CAPTCHAS, captchas);
        AtomicInteger requests = new AtomicInteger();
        // UserProtocol.sendCaptcha (VerifyPhoneNumberActivity): a number of 5 to 15 digits gets a code
        server.on("/nonolive/gappserv/sms/sendCaptchaV2", request -> {
            String mobile = request.param("mobile");
            String region = request.param("mobile_region");
            if (!mobile.matches("[0-9]{5,15}") || !region.matches("\\+?[0-9]{1,4}")) {
                throw new StandInServer.Failure(1104, "Invalid phone number: +" + region.replace("+", "") + " " + mobile);
            }
            // the code: the number's last four digits reversed
            String code = new StringBuilder(mobile.substring(mobile.length() - 4)).reverse().toString();
            captchas.put(region.replace("+", "") + " " + mobile, code);
            JsonObject body = new JsonObject();
            body.addProperty("req_id", "R" + requests.incrementAndGet());
            return body;
        });
    }

    static String string(JsonObject json, String key, String fallback) {
        return json.has(key) && json.get(key).isJsonPrimitive() && !json.get(key).getAsString().isEmpty()
                ? json.get(key).getAsString() : fallback;
    }
}
