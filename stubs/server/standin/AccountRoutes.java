// Stand-in server (see StandInServer): the account calls: SMS code checks, phone sign-up and login,
// password reset and change, account settings, profile edits, fans and following lists, income and
// coins, privileges. Users live in memory. The SMS code is StartRoutes' (sendCaptchaV2); the user card,
// follows and coin balances are LiveRoomRoutes', which these lists and pages read.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AccountRoutes {

    /** feedback JsonObjects as the app posted them, in order */
    static final String FEEDBACK = "account.feedback";
    /** user JsonObject by "+region mobile" */
    static final String USERS = "account.users";
    /** user id by access token */
    static final String TOKENS = "account.tokens";

    private AccountRoutes() {
    }

    static String region(Request request) {
        String region = request.param("mobile_region");
        return region.startsWith("+") ? region : "+" + region;
    }

    static String phoneKey(Request request) {
        return region(request) + " " + request.param("mobile");
    }

    public static void install(StandInServer server) {
        Map<String, JsonObject> users = new ConcurrentHashMap<>();
        Map<String, Integer> tokens = new ConcurrentHashMap<>();
        server.memory.put(USERS, users);
        server.memory.put(TOKENS, tokens);
        AtomicInteger ids = new AtomicInteger(10000);

        // UserProtocol.verifyCaptcha: the code must be the one last sent to this phone.
        server.on("/nonolive/gappserv/sms/verifyCaptchaV2", request -> {
            checkCode(server, request);
            return new JsonObject();
        });

        // UserProtocol.findUserByMobile / fetchUserInfo: code 1 means no such user.
        server.on("/nonolive/gappserv/user/findOneV2", request -> {
            JsonObject user = request.param("mobile").isEmpty()
                    ? byId(users, request.param("user_id")) : users.get(phoneKey(request));
            if (user == null) {
                throw new StandInServer.Failure(1, "User not found");
            }
            JsonObject view = publicView(server, user);
            if (user.get("user_id").getAsInt() == LiveRoomRoutes.me(request)) {
                // the user's own answer (fetchUserInfo replaces the signed-in user with it): the coins too
                view.addProperty("available_account", LiveRoomRoutes.balance(server, user.get("user_id").getAsInt()));
            }
            return view;
        });

        // UserProtocol.registerMobile: a new user for a phone whose code checks out.
        server.on("/nonolive/gappserv/user/regV2", request -> {
            String key = phoneKey(request);
            if (users.containsKey(key)) {
                throw new StandInServer.Failure(40002, "This phone number is already registered");
            }
            checkCode(server, request);
            if (request.param("pass").isEmpty() || request.param("loginname").isEmpty()) {
                throw new StandInServer.Failure(40001, "Name and password are needed");
            }
            JsonObject user = new JsonObject();
            user.addProperty("user_id", ids.incrementAndGet());
            user.addProperty("loginname", request.param("loginname"));
            user.addProperty("avatar", request.param("avatar"));
            user.addProperty("intro", "");
            user.addProperty("birth", request.param("birth"));
            if (request.param("sex").matches("[01]")) {
                user.addProperty("sex", Integer.parseInt(request.param("sex")));
            }
            // the region the app signed up in (the dispatcher's country)
            user.addProperty("country", request.param("__country", "default"));
            user.addProperty("level", 1);
            user.addProperty("mobile", request.param("mobile"));
            user.addProperty("mobile_region", region(request));
            user.addProperty("pass", request.param("pass"));
            users.put(key, user);
            LiveRoomRoutes.records(server).put(user.get("user_id").getAsInt(), user);
            return login(server, tokens, user);
        });

        // UserProtocol.loginWithMobile: phone and (hashed) password.
        server.on("/nonolive/gappserv/user/loginV2", request -> {
            JsonObject user = users.get(phoneKey(request));
            if (user == null) {
                throw new StandInServer.Failure(1, "User not found");
            }
            if (!user.get("pass").getAsString().equals(request.param("pass"))) {
                throw new StandInServer.Failure(40003, "Wrong password");
            }
            return login(server, tokens, user);
        });

        // UserProtocol.thirdPartyLogin: a sign-in service's account (its type and id) signs in, made a user the
        // first time; the service's token (Google's code) must come with it.
        server.on("/nonolive/gappserv/user/thirdLoginV3", request -> {
            String key = request.param("third_type") + ":" + request.param("third_id");
            if (request.param("third_id").isEmpty()
                    || request.param("third_token", request.param("third_code")).isEmpty()) {
                throw new StandInServer.Failure(40005, "Sign-in failed, please try again");
            }
            JsonObject user = users.get(key);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("user_id", ids.incrementAndGet());
                user.addProperty("loginname", request.param("loginname"));
                user.addProperty("avatar", request.param("avatar"));
                user.addProperty("intro", "");
                user.addProperty("level", 1);
                user.addProperty("mobile", "");
                user.addProperty("mobile_region", "");
                user.addProperty("pass", "");
                user.addProperty("country", request.param("__country", "default"));
                user.addProperty("is_new", 1);
                users.put(key, user);
                LiveRoomRoutes.records(server).put(user.get("user_id").getAsInt(), user);
            } else {
                user.addProperty("is_new", 0);
            }
            return login(server, tokens, user);
        });

        // UserProtocol.resetPasswordBySms: a new password for a phone whose code checks out.
        server.on("/nonolive/gappserv/user/updatePassBySMSV2", request -> {
            checkCode(server, request);
            JsonObject user = users.get(phoneKey(request));
            if (user == null) {
                throw new StandInServer.Failure(1, "User not found");
            }
            user.addProperty("pass", request.param("pass"));
            return new JsonObject();
        });

        // AccountProtocol.loadAccountSettings: the signed-in user's bound accounts.
        server.on("/nonolive/gappserv/user/accountSettings", request -> {
            JsonObject user = current(users, tokens, request);
            JsonObject body = new JsonObject();
            body.addProperty("mobile", user.get("mobile").getAsString());
            body.addProperty("mobile_region", user.get("mobile_region").getAsString());
            return body;
        });

        // AccountProtocol.checkMobilePassword: the signed-in user's password.
        server.on("/nonolive/gappserv/user/accountMobilePasswordCheck", request -> {
            JsonObject user = current(users, tokens, request);
            if (!user.get("pass").getAsString().equals(request.param("pass"))) {
                throw new StandInServer.Failure(40003, "Wrong password");
            }
            return new JsonObject();
        });

        // AccountProtocol.updateMobilePassword
        server.on("/nonolive/gappserv/user/accountUpdateMobilePassword", request -> {
            JsonObject user = current(users, tokens, request);
            if (request.param("pass").isEmpty()) {
                throw new StandInServer.Failure(40001, "Password is needed");
            }
            user.addProperty("pass", request.param("pass"));
            return new JsonObject();
        });

        // AccountProtocol.changeMobile: moves the signed-in user to a phone nobody has.
        server.on("/nonolive/gappserv/user/accountChangeMobile", request -> {
            JsonObject user = current(users, tokens, request);
            String key = phoneKey(request);
            if (users.containsKey(key)) {
                throw new StandInServer.Failure(40002, "This phone number is already registered");
            }
            users.remove(user.get("mobile_region").getAsString() + " " + user.get("mobile").getAsString());
            user.addProperty("mobile", request.param("mobile"));
            user.addProperty("mobile_region", region(request));
            users.put(key, user);
            return new JsonObject();
        });

        // UserProtocol.updateProfile: name, intro, sex and birthday of the signed-in user.
        server.on("/nonolive/gappserv/user/updateProfile", request -> {
            JsonObject user = current(users, tokens, request);
            if (request.param("loginname").trim().length() < 3) {
                throw new StandInServer.Failure(40001, "The name is too short");
            }
            user.addProperty("loginname", request.param("loginname"));
            user.addProperty("intro", request.param("intro"));
            if (!request.param("sex").isEmpty()) {
                user.addProperty("sex", Integer.parseInt(request.param("sex")));
            }
            user.addProperty("birth", request.param("birth_ts"));
            return publicView(server, user);
        });

        // UserProtocol.fetchFansList / fetchFollowList(Page): pages of a user's fans or followed users, a bare array.
        server.on("/nonolive/gappserv/user/fansList", request -> userList(server, users, request, true));
        server.on("/nonolive/gappserv/user/followList", request -> userList(server, users, request, false));
        // UserProtocol.searchFollowing (FollowingActivity's search): a page of the followed users whose name holds the pattern.
        server.on("/nonolive/gappserv/user/followSearch", request -> userList(server, users, request, false));
        // UserProtocol.fetchFans (FansActivity): the same fans page as FansList, the owner sent as follow_user_id.
        server.on("/nonolive/appserv/friends/getFans", request -> {
            JsonArray models = userList(server, users, request, true);
            JsonObject body = new JsonObject();
            body.addProperty("total", models.size());
            body.add("models", models);
            return body;
        });

        // UserProtocol.fetchIncome (group=date): the coins of the gifts the user received, a row a day
        // (its _id starts with the day's seconds in hex), newest first, and the days they span.
        server.on("/nonolive/appserv/finance/revenue", request -> {
            int me = LiveRoomRoutes.intParam(request, "user_id");
            java.util.TreeMap<Long, Long> days = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
            for (JsonObject sent : LiveRoomRoutes.sent(server)) {
                if (sent.get("to").getAsInt() == me) {
                    days.merge(sent.get("at").getAsLong() / 86400000L, sent.get("price").getAsLong() * sent.get("quantity").getAsLong(), Long::sum);
                }
            }
            JsonArray datas = new JsonArray();
            for (Map.Entry<Long, Long> day : days.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("_id", String.format("%08x0000000000000000", day.getKey() * 86400));
                row.addProperty("user_id", me);
                row.addProperty("revence", day.getValue());
                row.addProperty("date", StandInServer.isoTime(day.getKey() * 86400000L).substring(0, 10));
                datas.add(row);
            }
            JsonObject body = new JsonObject();
            if (!days.isEmpty()) {
                body.addProperty("time_region", StandInServer.isoTime(days.lastKey() * 86400000L).substring(0, 10)
                        + " ~ " + StandInServer.isoTime(days.firstKey() * 86400000L).substring(0, 10));
            }
            body.add("datas", datas);
            return body;
        });
        // fetchAccountFinance: the balance and, newest first, the coins each gift the user sent took.
        server.on("/nonolive/appserv/finance/account", request -> {
            JsonObject user = current(users, tokens, request);
            int me = user.get("user_id").getAsInt();
            JsonArray models = new JsonArray();
            for (JsonObject sent : LiveRoomRoutes.sent(server)) {
                if (sent.get("from").getAsInt() == me) {
                    JsonObject move = new JsonObject();
                    move.addProperty("user_id", sent.get("to").getAsInt());
                    move.addProperty("loginname", LiveRoomRoutes.name(server, sent.get("to").getAsInt()));
                    move.addProperty("category", "gift");
                    move.addProperty("account", -sent.get("price").getAsLong() * sent.get("quantity").getAsLong());
                    move.addProperty("create_at", StandInServer.isoTime(sent.get("at").getAsLong()));
                    models.add(move);
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = models.size() - 1; i >= 0; i--) {
                newestFirst.add(models.get(i));
            }
            JsonObject body = new JsonObject();
            body.addProperty("account", LiveRoomRoutes.balance(server, me));
            body.addProperty("totalRows", newestFirst.size());
            body.add("models", Integer.parseInt(request.param("page", "1")) > 1 ? new JsonArray() : newestFirst);
            return body;
        });

        // PrivilegeProtocol.getPrivilege: what the signed-in user holds (nothing until given: the
        // user's "privilege" object, lists such as "medals" of {privilege_id, name, using, ...}).
        server.on("/nonolive/gappserv/privilege/get", request -> {
            JsonObject user = current(users, tokens, request);
            JsonObject body = new JsonObject();
            body.addProperty("user_id", user.get("user_id").getAsInt());
            body.add("privilege", user.has("privilege") ? user.get("privilege") : new JsonObject());
            body.add("pack", user.has("pack") ? user.get("pack") : new JsonArray());
            return body;
        });

        // VipProtocol.changePrivilege: only a privilege the user holds can be put on or off.
        server.on("/nonolive/gappserv/privilege/change", request -> {
            JsonObject user = current(users, tokens, request);
            JsonObject held = null;
            if (user.has("privilege")) {
                for (Map.Entry<String, com.google.gson.JsonElement> list : user.getAsJsonObject("privilege").entrySet()) {
                    for (com.google.gson.JsonElement item : list.getValue().getAsJsonArray()) {
                        if (item.getAsJsonObject().get("privilege_id").getAsString().equals(request.param("privilege_id"))) {
                            held = item.getAsJsonObject();
                        }
                    }
                }
            }
            if (held == null) {
                throw new StandInServer.Failure(40010, "You do not have this privilege");
            }
            held.addProperty("using", Integer.parseInt(request.param("operate", "0")));
            return new JsonObject();
        });

        // PrivilegeProtocol.syncFollowList: the follows made while logged out become the user's.
        server.on("/nonolive/gappserv/friends/syncFollowList", request -> {
            JsonObject user = current(users, tokens, request);
            int me = user.get("user_id").getAsInt();
            java.util.Set<Integer> mine = LiveRoomRoutes.follows(server)
                    .computeIfAbsent(me, id -> ConcurrentHashMap.newKeySet());
            if (request.json instanceof JsonObject && ((JsonObject) request.json).has("follow_user_ids")) {
                for (com.google.gson.JsonElement id : ((JsonObject) request.json).getAsJsonArray("follow_user_ids")) {
                    if (id.getAsInt() != me) {
                        mine.add(id.getAsInt());
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("following", mine.size());
            return body;
        });

        // PrivilegeProtocol.syncWatchHistory: the rooms watched while logged out join the user's watch history
        // (LiveRoomRoutes.watched), the newest watch kept per host.
        server.on("/nonolive/gappserv/live/watchHistory/sync", request -> {
            JsonObject user = current(users, tokens, request);
            Map<Integer, Long> history = LiveRoomRoutes.watched(server, user.get("user_id").getAsInt());
            if (request.json instanceof JsonArray) {
                for (com.google.gson.JsonElement item : (JsonArray) request.json) {
                    JsonObject watched = item.getAsJsonObject();
                    history.merge(watched.get("host_id").getAsInt(), watched.get("update_at").getAsLong(), Math::max);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("count", history.size());
            return body;
        });

        // SettingProtocol.submitFeedback: the feedback (FeedbackV2Entity's JSON) is kept; one with no remark is refused.
        java.util.List<JsonObject> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.memory.put(FEEDBACK, feedback);
        server.on("/nonolive/gappserv/feedback/submit", request -> {
            if (!(request.json instanceof JsonObject) || !((JsonObject) request.json).has("remark")
                    || ((JsonObject) request.json).get("remark").getAsString().trim().isEmpty()) {
                throw new StandInServer.Failure(40001, "Feedback is empty");
            }
            feedback.add((JsonObject) request.json);
            return new JsonObject();
        });

        // VipProtocol.getExpireList
        server.on("/nonolive/gappserv/privilege/expireList", request -> {
            current(users, tokens, request);
            JsonObject body = new JsonObject();
            body.add("models", new JsonArray());
            return body;
        });

        // SupportCountryFetcher (a dispatcher call, coded like /serverListV2): the countries a user may pick.
        server.on("/countryListV2", request -> {
            JsonArray countries = new JsonArray();
            for (String[] country : new String[][]{{"Indonesia", "Indonesia"}, {"Japan", "日本"}, {"Taiwan", "台灣"}, {"Thailand", "ประเทศไทย"}}) {
                JsonObject one = new JsonObject();
                one.addProperty("en", country[0]);
                one.addProperty("local", country[1]);
                countries.add(one);
            }
            JsonObject list = new JsonObject();
            list.add("country_list", countries);
            return WireCodec.reply(request, list);
        });
        // UserProtocol.changeCountry: the signed-in user's country (its English name), kept for the next login.
        server.on("/nonolive/gappserv/user/changeCountry", request -> {
            JsonObject user = current(users, tokens, request);
            user.addProperty("country", request.param("target_country"));
            JsonObject body = publicView(server, user);
            body.addProperty("country", request.param("target_country"));
            return body;
        });
        // AccountProtocol.bindAccount: binds a phone nobody has (with the code sent to it and a password),
        // or a sign-in service's account, to the signed-in user.
        server.on("/nonolive/gappserv/user/accountBind", request -> {
            JsonObject user = current(users, tokens, request);
            String key = "mobile".equals(request.param("type")) ? phoneKey(request) : request.param("type") + ":" + request.param("third_id");
            if (users.containsKey(key)) {
                throw new StandInServer.Failure(40002, "This account is already bound");
            }
            if ("mobile".equals(request.param("type"))) {
                checkCode(server, request);
                user.addProperty("mobile", request.param("mobile"));
                user.addProperty("mobile_region", region(request));
                user.addProperty("pass", request.param("mobile_pass"));
            }
            users.put(key, user);
            return new JsonObject();
        });

        // PushNoticeProtocal: the user's live notices (a fixed "default" one first, which cannot be deleted).
        Map<Integer, java.util.List<JsonObject>> notices = new ConcurrentHashMap<>();
        server.on("/nonolive/gappserv/push/list", request -> {
            JsonArray list = new JsonArray();
            JsonObject standard = new JsonObject();
            standard.addProperty("push_id", "default");
            standard.addProperty("push_content", "I'm live now, come and watch!");
            list.add(standard);
            notices.getOrDefault(LiveRoomRoutes.me(request), java.util.List.of()).forEach(list::add);
            return list;
        });
        server.on("/nonolive/gappserv/push/submit", request -> {
            String content = java.net.URLDecoder.decode(request.param("push_content"), java.nio.charset.StandardCharsets.UTF_8).trim();
            if (content.isEmpty() || content.length() > 30) {
                throw new StandInServer.Failure(1, "A notice has 1 to 30 characters");
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("push_id", "N" + ids.incrementAndGet());
            notice.addProperty("push_content", content);
            notices.computeIfAbsent(LiveRoomRoutes.me(request), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(notice);
            return notice;
        });
        server.on("/nonolive/gappserv/push/del", request -> {
            if (!notices.getOrDefault(LiveRoomRoutes.me(request), java.util.List.of())
                    .removeIf(n -> n.get("push_id").getAsString().equals(request.param("push_id")))) {
                throw new StandInServer.Failure(1, "No such notice");
            }
            return new JsonObject();
        });

        // SettingProtocol: whether others see the user's following and fans lists (1 yes, 0 no), and
        // whether the user's lives may be recorded (0 yes, 1 no); a user starts with all open.
        server.on("/nonolive/gappserv/user/getFriendsVisibleConfig", request -> {
            JsonObject user = current(users, tokens, request);
            JsonObject body = new JsonObject();
            body.addProperty("follow_list_visible", user.has("follow_list_visible") ? user.get("follow_list_visible").getAsInt() : 1);
            body.addProperty("fans_list_visible", user.has("fans_list_visible") ? user.get("fans_list_visible").getAsInt() : 1);
            return body;
        });
        server.on("/nonolive/gappserv/user/setFriendsVisibleConfig", request -> {
            JsonObject user = current(users, tokens, request);
            user.addProperty("fans_list_visible", LiveRoomRoutes.intParam(request, "fans_list_visible"));
            user.addProperty("follow_list_visible", LiveRoomRoutes.intParam(request, "follow_list_visible"));
            return new JsonObject();
        });
        server.on("/nonolive/gappserv/live/getRecordSetting", request -> {
            JsonObject user = current(users, tokens, request);
            JsonObject body = new JsonObject();
            body.addProperty("status", user.has("record_status") ? user.get("record_status").getAsInt() : 0);
            return body;
        });
        server.on("/nonolive/gappserv/live/setRecordAuthorisation", request -> {
            current(users, tokens, request).addProperty("record_status", LiveRoomRoutes.intParam(request, "status"));
            return new JsonObject();
        });

        // ThemeProtocol.getThemeList: the default skin and one to download (a file of the stand-in's /media/).
        server.on("/nonolive/gappserv/user/skinList", request -> {
            JsonArray skins = new JsonArray();
            for (int i = 0; i < 2; i++) {
                JsonObject skin = new JsonObject();
                skin.addProperty("skin_id", i + 1);
                skin.addProperty("icon", server.baseUrl() + "/img/skin/" + (i + 1) + ".png");
                JsonArray preview = new JsonArray();
                preview.add(server.baseUrl() + "/img/skin/" + (i + 1) + "_preview.png");
                skin.add("preview", preview);
                skin.addProperty("pkg_add", i == 0 ? "" : server.baseUrl() + "/media/skin/night.skin");
                skin.addProperty("is_default", i == 0 ? 1 : 0);
                skins.add(skin);
            }
            JsonObject body = new JsonObject();
            body.add("skin_list", skins);
            return body;
        });
    }

    @SuppressWarnings("unchecked")
    static void checkCode(StandInServer server, Request request) throws StandInServer.Failure {
        Map<String, String> captchas = (Map<String, String>) server.memory.get(StartRoutes.CAPTCHAS);
        String sent = captchas == null ? null : captchas.get(region(request).substring(1) + " " + request.param("mobile"));
        if (sent == null || !sent.equals(request.param("captcha"))) {
            throw new StandInServer.Failure(40004, "Wrong verification code");
        }
    }

    static JsonObject login(StandInServer server, Map<String, Integer> tokens, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("user_id").getAsInt());
        JsonObject body = publicView(server, user);
        body.addProperty("accessToken", token);
        // the dispatcher's region, as StartRoutes names it for a request without a language
        body.addProperty("country", user.has("country") ? user.get("country").getAsString() : "default");
        body.addProperty("available_account", LiveRoomRoutes.balance(server, user.get("user_id").getAsInt()));
        return body;
    }

    /** The user as others see it: LiveRoomRoutes' user card, made from the user's record. */
    static JsonObject publicView(StandInServer server, JsonObject user) {
        JsonObject view = LiveRoomRoutes.user(server, user.get("user_id").getAsInt(), 0);
        if (user.has("is_new")) {
            view.add("is_new", user.get("is_new"));
        }
        return view;
    }

    static JsonObject byId(Map<String, JsonObject> users, String id) {
        for (JsonObject user : users.values()) {
            if (user.get("user_id").getAsString().equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** The user whose access token (else __user_id) the request carries; none: code 401. */
    static JsonObject current(Map<String, JsonObject> users, Map<String, Integer> tokens, Request request)
            throws StandInServer.Failure {
        Integer id = tokens.get(request.param("accessToken", request.param("access_token")));
        JsonObject user = byId(users, id == null ? request.param("__user_id") : String.valueOf(id));
        if (user == null) {
            throw new StandInServer.Failure(401, "Please log in");
        }
        return user;
    }

    /** A page of the fans (or the followed users) of user_id, from LiveRoomRoutes' follows. */
    static JsonArray userList(StandInServer server, Map<String, JsonObject> users, Request request, boolean fans) {
        int owner = LiveRoomRoutes.me(request);
        try {
            owner = Integer.parseInt(request.param("user_id", request.param("follow_user_id")));
        } catch (NumberFormatException e) {
            // the signed-in user's own list
        }
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (Map.Entry<Integer, java.util.Set<Integer>> entry : LiveRoomRoutes.follows(server).entrySet()) {
            if (fans && entry.getValue().contains(owner)) {
                ids.add(entry.getKey());
            } else if (!fans && entry.getKey() == owner) {
                ids.addAll(entry.getValue());
            }
        }
        java.util.Collections.sort(ids);
        int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
        int limit = Math.max(1, Integer.parseInt(request.param("limit", "20")));
        String pattern = request.param("pattern", "").toLowerCase(java.util.Locale.ROOT);
        JsonArray models = new JsonArray();
        int skip = (page - 1) * limit;
        for (int i = 0; i < ids.size() && models.size() < limit; i++) {
            JsonObject known = byId(users, String.valueOf(ids.get(i)));
            JsonObject user = known != null ? publicView(server, known) : LiveRoomRoutes.user(server, ids.get(i), owner);
            if (user.get("loginname").getAsString().toLowerCase(java.util.Locale.ROOT).contains(pattern) && skip-- <= 0) {
                models.add(user);
            }
        }
        return models;
    }
}
