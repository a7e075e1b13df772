// Stand-in server (see StandInServer): the account part's calls: SMS codes, phone sign-up and login,
// password reset and change, account settings, profile, fans and following, income and coins,
// privileges. Users live in memory; the SMS "sent" to a phone carries its last four digits as code.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AccountRoutes {

    /** user JsonObject by "+region mobile" */
    static final String USERS = "account.users";
    /** the code each SMS request id carries, with its phone */
    static final String CODES = "account.codes";
    /** user id by access token */
    static final String TOKENS = "account.tokens";

    private AccountRoutes() {
    }

    /** The code an SMS to this phone carries: its last four digits (fewer if it is shorter). */
    public static String codeFor(String mobile) {
        return mobile.length() <= 4 ? mobile : mobile.substring(mobile.length() - 4);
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
        Map<String, JsonObject> codes = new ConcurrentHashMap<>();
        Map<String, Integer> tokens = new ConcurrentHashMap<>();
        server.memory.put(USERS, users);
        server.memory.put(CODES, codes);
        server.memory.put(TOKENS, tokens);
        AtomicInteger ids = new AtomicInteger(10000);
        AtomicInteger requests = new AtomicInteger();

        // UserProtocol.sendCaptchaWithCallback: {req_id}; the code is kept for that request.
        server.on("/nonolive/gappserv/sms/sendCaptchaV2", request -> {
            String mobile = request.param("mobile");
            if (mobile.length() < 4 || !mobile.chars().allMatch(Character::isDigit)) {
                throw new StandInServer.Failure(40004, "Invalid phone number");
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("phone", phoneKey(request));
            sent.addProperty("code", codeFor(mobile));
            sent.addProperty("category", request.param("category"));
            String reqId = "sms" + requests.incrementAndGet();
            codes.put(reqId, sent);
            if (server.verbose) {
                System.out.println("[stand-in] SMS to " + phoneKey(request) + ": code " + codeFor(mobile));
            }
            JsonObject body = new JsonObject();
            body.addProperty("req_id", reqId);
            return body;
        });

        // UserProtocol.verifyCaptcha: the code must be the one sent under req_id to this phone.
        server.on("/nonolive/gappserv/sms/verifyCaptchaV2", request -> {
            checkCode(codes, request);
            return new JsonObject();
        });

        // UserProtocol.findUserByMobile / fetchUserInfo: code 1 means no such user.
        server.on("/nonolive/gappserv/user/findOneV2", request -> {
            JsonObject user = request.param("mobile").isEmpty()
                    ? byId(users, request.param("user_id")) : users.get(phoneKey(request));
            if (user == null) {
                throw new StandInServer.Failure(1, "User not found");
            }
            return publicView(user);
        });

        // UserProtocol.registerMobile: a new user for a phone whose code checks out.
        server.on("/nonolive/gappserv/user/regV2", request -> {
            String key = phoneKey(request);
            if (users.containsKey(key)) {
                throw new StandInServer.Failure(40002, "This phone number is already registered");
            }
            boolean verified = codes.values().stream().anyMatch(c -> key.equals(c.get("phone").getAsString())
                    && c.get("code").getAsString().equals(request.param("captcha")));
            if (!verified) {
                throw new StandInServer.Failure(40004, "Wrong verification code");
            }
            if (request.param("pass").isEmpty() || request.param("loginname").isEmpty()) {
                throw new StandInServer.Failure(40001, "Name and password are needed");
            }
            JsonObject user = new JsonObject();
            user.addProperty("user_id", ids.incrementAndGet());
            user.addProperty("loginname", request.param("loginname"));
            user.addProperty("avatar", request.param("avatar"));
            user.addProperty("intro", "");
            user.addProperty("birth", request.param("birth"));
            user.addProperty("level", 1);
            user.addProperty("mobile", request.param("mobile"));
            user.addProperty("mobile_region", region(request));
            user.addProperty("pass", request.param("pass"));
            user.add("fans_ids", new JsonArray());
            user.add("following_ids", new JsonArray());
            users.put(key, user);
            return login(tokens, user);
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
            return login(tokens, user);
        });

        // UserProtocol.resetPasswordBySms: a new password for a phone whose code checks out.
        server.on("/nonolive/gappserv/user/updatePassBySMSV2", request -> {
            checkCode(codes, request);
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
            return publicView(user);
        });

        // UserProtocol.fetchUserProfile: {user: ...} of any known user.
        server.on("/nonolive/gappserv/user/profileV2", request -> {
            JsonObject user = byId(users, request.param("user_id"));
            if (user == null) {
                throw new StandInServer.Failure(1, "User not found");
            }
            JsonObject body = new JsonObject();
            body.add("user", publicView(user));
            return body;
        });

        // UserProtocol.followUser / unfollowUser: the signed-in user follows follow_user_id.
        server.on("/nonolive/gappserv/friends/followV2", request -> follow(users, tokens, request, true));
        server.on("/nonolive/gappserv/friends/unfollowV2", request -> follow(users, tokens, request, false));

        // UserProtocol.fetchFansList / fetchFollowList: pages of a user's fans or followed users.
        server.on("/nonolive/gappserv/user/fansList", request -> userList(users, request, "fans_ids"));
        server.on("/nonolive/gappserv/user/followList", request -> userList(users, request, "following_ids"));

        // UserProtocol.fetchIncome and fetchAccountFinance: a new user has no income and no coin moves.
        server.on("/nonolive/appserv/finance/revenue", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("revenue", 0);
            body.add("models", new JsonArray());
            return body;
        });
        server.on("/nonolive/appserv/finance/account", request -> {
            JsonObject user = current(users, tokens, request);
            JsonObject body = new JsonObject();
            body.addProperty("account", user.has("coins") ? user.get("coins").getAsLong() : 0);
            body.add("models", new JsonArray());
            return body;
        });

        // PrivilegeProtocol.getPrivilege: what the signed-in user holds (nothing until given).
        server.on("/nonolive/gappserv/privilege/get", request -> {
            JsonObject user = current(users, tokens, request);
            JsonObject body = new JsonObject();
            body.addProperty("user_id", user.get("user_id").getAsInt());
            body.add("privilege", new JsonObject());
            body.add("pack", user.has("pack") ? user.get("pack") : new JsonArray());
            return body;
        });

        // VipProtocol.changePrivilege: only a privilege the user holds can be put on or off.
        server.on("/nonolive/gappserv/privilege/change", request -> {
            JsonObject user = current(users, tokens, request);
            JsonObject held = user.has("privileges") ? user.getAsJsonObject("privileges") : new JsonObject();
            if (!held.has(request.param("privilege_id"))) {
                throw new StandInServer.Failure(40010, "You do not have this privilege");
            }
            held.addProperty(request.param("privilege_id"), Integer.parseInt(request.param("operate", "0")));
            return new JsonObject();
        });

        // VipProtocol.getExpireList
        server.on("/nonolive/gappserv/privilege/expireList", request -> {
            current(users, tokens, request);
            JsonObject body = new JsonObject();
            body.add("models", new JsonArray());
            return body;
        });
    }

    static void checkCode(Map<String, JsonObject> codes, Request request) throws StandInServer.Failure {
        JsonObject sent = codes.get(request.param("req_id"));
        if (sent == null || !sent.get("phone").getAsString().equals(phoneKey(request))
                || !sent.get("code").getAsString().equals(request.param("captcha"))) {
            throw new StandInServer.Failure(40004, "Wrong verification code");
        }
    }

    static JsonObject login(Map<String, Integer> tokens, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("user_id").getAsInt());
        JsonObject body = publicView(user);
        body.addProperty("accessToken", token);
        return body;
    }

    /** The user as others see it: without password, phone and the id lists. */
    static JsonObject publicView(JsonObject user) {
        JsonObject view = user.deepCopy();
        for (String hidden : new String[]{"pass", "mobile", "mobile_region", "fans_ids", "following_ids", "privileges", "pack"}) {
            view.remove(hidden);
        }
        view.addProperty("fans", user.getAsJsonArray("fans_ids").size());
        view.addProperty("following", user.getAsJsonArray("following_ids").size());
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

    /** The user whose access token the request carries; no token, no user: code 401. */
    static JsonObject current(Map<String, JsonObject> users, Map<String, Integer> tokens, Request request)
            throws StandInServer.Failure {
        Integer id = tokens.get(request.param("accessToken", request.param("access_token")));
        JsonObject user = id == null ? null : byId(users, String.valueOf(id));
        if (user == null) {
            throw new StandInServer.Failure(401, "Please log in");
        }
        return user;
    }

    static Object follow(Map<String, JsonObject> users, Map<String, Integer> tokens, Request request, boolean on)
            throws StandInServer.Failure {
        JsonObject user = current(users, tokens, request);
        JsonObject target = byId(users, request.param("follow_user_id"));
        if (target == null || target == user) {
            throw new StandInServer.Failure(1, "User not found");
        }
        JsonArray following = user.getAsJsonArray("following_ids");
        JsonArray fans = target.getAsJsonArray("fans_ids");
        following.remove(target.get("user_id"));
        fans.remove(user.get("user_id"));
        if (on) {
            following.add(target.get("user_id"));
            fans.add(user.get("user_id"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("follow_status", on ? 1 : 0);
        return body;
    }

    static Object userList(Map<String, JsonObject> users, Request request, String field) throws StandInServer.Failure {
        JsonObject owner = byId(users, request.param("user_id"));
        if (owner == null) {
            throw new StandInServer.Failure(1, "User not found");
        }
        int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
        int limit = Math.max(1, Integer.parseInt(request.param("limit", "20")));
        JsonArray ids = owner.getAsJsonArray(field);
        JsonArray models = new JsonArray();
        for (int i = (page - 1) * limit; i < ids.size() && i < page * limit; i++) {
            JsonObject user = byId(users, ids.get(i).getAsString());
            if (user != null) {
                models.add(publicView(user));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", ids.size());
        body.add("models", models);
        return body;
    }
}
