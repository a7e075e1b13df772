// Stand-in server (see StandInServer), installed by PaySocialRoutes: the fans groups (com.pribevel.subscribe).
// Each host (HomeRoutes' hosts and users who went live) has a group with three tiers, each a Google Play subscription
// product; the group is in the host's profile and room answers (LiveRoomRoutes). A user joins a tier by an
// order this server makes and a Play purchase of that order's product (the purchase names the order in its
// developerPayload); the membership runs 30 days with auto renewal until cancelled. All in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class FansGroupRoutes {

    /** tier level: tab, price (USD) */
    static final Object[][] TIERS = {{"Fan", 0.99}, {"Super fan", 4.99}, {"Colonel", 9.99}};
    static final long MONTH_MS = 30L * 24 * 3600 * 1000;

    private FansGroupRoutes() {
    }

    static String productId(int level) {
        return "fans_group_" + level;
    }

    /** host -> user -> membership (FansGroupJoinEntity's fields) */
    static Map<Integer, Map<Integer, JsonObject>> members(StandInServer s) {
        return LiveRoomRoutes.mem(s, "fans.members", ConcurrentHashMap::new);
    }

    static Map<String, JsonObject> orders(StandInServer s) {
        return LiveRoomRoutes.mem(s, "fans.orders", ConcurrentHashMap::new);
    }

    static JsonObject membership(StandInServer s, int host, int user) {
        return members(s).computeIfAbsent(host, h -> new ConcurrentHashMap<>()).get(user);
    }

    /** The group as FansGroupEntity reads it, for the asking user. */
    static JsonObject group(StandInServer s, int host, int user) {
        JsonObject user0 = LiveRoomRoutes.user(s, host, 0);
        JsonObject info = new JsonObject();
        info.addProperty("userid", host);
        info.add("loginname", user0.get("loginname"));
        info.add("level", user0.get("level"));
        info.add("avatar", user0.get("avatar"));
        JsonObject badge = new JsonObject();
        badge.addProperty("name", "Fan" + host);
        badge.addProperty("fans_group_level", 1);
        badge.addProperty("bg_pic", "");
        badge.addProperty("illegal", 0);
        JsonObject group = new JsonObject();
        group.addProperty("host_id", host);
        group.add("host_info", info);
        group.add("fans_badge", badge);
        group.add("fans_group_emotions", new JsonArray());
        group.addProperty("members", members(s).getOrDefault(host, Map.of()).size());
        JsonObject mine = membership(s, host, user);
        group.addProperty("is_group_member", mine == null ? 0 : 1);
        group.addProperty("auto_renew", mine == null ? 0 : mine.get("auto_renew").getAsInt());
        group.addProperty("fans_group_type", mine == null ? 0 : mine.get("fans_group_type").getAsInt());
        return group;
    }

    /** Whether the user is a host with the tiers: one of HomeRoutes' hosts or a user who went live (PusherRoutes). */
    static boolean hasGroup(StandInServer s, int host) {
        if (HomeRoutes.rooms(s).containsKey(host)) {
            return true;
        }
        for (JsonObject start : LiveRoomRoutes.mem(s, PusherRoutes.STARTS, java.util.concurrent.CopyOnWriteArrayList<JsonObject>::new)) {
            if (start.get("user_id").getAsString().equals(String.valueOf(host))) {
                return true;
            }
        }
        return false;
    }

    static int host(Request request) throws StandInServer.Failure {
        return LiveRoomRoutes.intParam(request, "host_id");
    }

    public static void install(StandInServer server) {
        AtomicInteger orderIds = new AtomicInteger(5000);

        server.on("/nonolive/gappserv/fansGroup/info", request ->
                group(server, host(request), PaySocialRoutes.userId(request)));

        // joinInfo: the user's membership, or an empty one (type 0) when not a member.
        server.on("/nonolive/gappserv/fansGroup/joinInfo", request -> {
            int host = host(request);
            int user = PaySocialRoutes.userId(request);
            JsonObject mine = membership(server, host, user);
            if (mine != null) {
                return mine;
            }
            JsonObject none = new JsonObject();
            none.addProperty("host_id", host);
            none.addProperty("user_id", user);
            none.addProperty("fans_group_type", 0);
            none.addProperty("auto_renew", 0);
            return none;
        });

        server.on("/nonolive/gappserv/fansGroup/membersInfo", request -> {
            JsonArray all = new JsonArray();
            for (JsonObject m : members(server).getOrDefault(host(request), Map.of()).values()) {
                JsonObject u = LiveRoomRoutes.user(server, m.get("user_id").getAsInt(), 0);
                u.add("fans_group_type", m.get("fans_group_type"));
                u.add("expired_time", m.get("effect_end"));
                u.add("active_time", m.get("create_time"));
                all.add(u);
            }
            JsonObject page = PaySocialRoutes.page(all, request);
            page.add("total_rows", page.remove("totalRows"));
            return page;
        });

        // getPageInfo: the group, the user's membership, one description and price per tier, each with the tier's level
        // (the buy dialog pairs a description with the pay_info of its level, and a member's row looks its tier's tab up
        // by level), in tier order (tab i is the tier of level i + 1).
        server.on("/nonolive/gappserv/fansGroup/getPageInfo", request -> {
            int host = host(request);
            int user = PaySocialRoutes.userId(request);
            JsonArray descriptions = new JsonArray();
            JsonArray payInfo = new JsonArray();
            for (int level = 1; level <= TIERS.length; level++) {
                JsonObject d = new JsonObject();
                d.addProperty("level", level);
                d.addProperty("tab", (String) TIERS[level - 1][0]);
                d.addProperty("title", TIERS[level - 1][0] + " of " + LiveRoomRoutes.name(server, host));
                d.addProperty("desc", "Badge, emotions and chat bubble of level " + level);
                descriptions.add(d);
                JsonObject p = new JsonObject();
                p.addProperty("level", level);
                p.addProperty("display_price", "US$" + TIERS[level - 1][1] + "/month");
                p.addProperty("display_price2", "US$" + TIERS[level - 1][1]);
                payInfo.add(p);
            }
            JsonObject body = new JsonObject();
            body.add("fans_group", group(server, host, user));
            body.add("user_fans_group", membership(server, host, user));
            body.add("descriptions", descriptions);
            body.add("pay_info", payInfo);
            return body;
        });

        // getConfig: how many emoticons a host's group may hold per tier (six more each tier up), and the rules shown under them.
        server.on("/nonolive/gappserv/fansGroup/getConfig", request -> {
            PaySocialRoutes.userId(request);
            JsonArray nums = new JsonArray();
            JsonArray lines = new JsonArray();
            for (int level = 1; level <= TIERS.length; level++) {
                JsonObject n = new JsonObject();
                n.addProperty("level", level);
                n.addProperty("num", 6 * level);
                nums.add(n);
                lines.add(TIERS[level - 1][0] + ": up to " + 6 * level + " emoticons");
            }
            JsonObject introduction = new JsonObject();
            introduction.addProperty("title", "Emoticons of your fans group");
            introduction.add("context", lines);
            JsonObject body = new JsonObject();
            body.add("emotion_max_nums", nums);
            body.add("introduction", introduction);
            return body;
        });

        // The user's own groups: joined is always offered; the "my group" tab is for a host with the tiers (hasGroup).
        server.on("/nonolive/gappserv/fansGroup/isWhiteUser", request -> {
            int user = PaySocialRoutes.userId(request);
            JsonObject body = new JsonObject();
            body.addProperty("is_white", hasGroup(server, user) ? 1 : 0);
            return body;
        });

        server.on("/nonolive/gappserv/fansGroup/list", request -> {
            int user = PaySocialRoutes.userId(request);
            JsonArray all = new JsonArray();
            members(server).forEach((host, byUser) -> {
                JsonObject mine = byUser.get(user);
                if (mine != null) {
                    JsonObject model = mine.deepCopy();
                    model.add("fans_group", group(server, host, user));
                    all.add(model);
                }
            });
            JsonObject page = PaySocialRoutes.page(all, request);
            page.add("total_rows", page.remove("totalRows"));
            return page;
        });

        // payItem/sub/create: an unpaid order for a tier of another user's group.
        server.on("/nonolive/payserv/payItem/sub/create", request -> {
            int user = PaySocialRoutes.userId(request);
            int host = host(request);
            int level = LiveRoomRoutes.intParam(request, "fans_group_type");
            if (level < 1 || level > TIERS.length) {
                throw new StandInServer.Failure(2, "No such fans group level");
            }
            if (host == user) {
                throw new StandInServer.Failure(3, "You cannot join your own fans group");
            }
            JsonObject order = new JsonObject();
            order.addProperty("userid", user);
            order.addProperty("order_id", "FG" + orderIds.incrementAndGet());
            order.addProperty("platform", "google_wallet");
            order.addProperty("product_id", productId(level));
            order.addProperty("link_product_id", "");
            order.addProperty("status", 0);
            order.addProperty("host_id", host);
            order.addProperty("level", level);
            orders(server).put(order.get("order_id").getAsString(), order);
            return order;
        });

        // iap/sub/google: a purchase of the order's own product pays it once and makes the user a
        // member for 30 days; without purchase_data it is a failure report.
        server.on("/nonolive/payserv/iap/sub/google", request -> {
            String data = request.param("purchase_data");
            if (data.isEmpty()) {
                JsonObject order = orders(server).get(request.param("order_id"));
                if (order != null && order.get("status").getAsInt() == 0) {
                    order.addProperty("status", 2);
                }
                return new JsonObject();
            }
            JsonObject purchase = JsonParser.parseString(data).getAsJsonObject();
            String payload = purchase.has("developerPayload") ? purchase.get("developerPayload").getAsString() : "";
            JsonObject order = orders(server).get(payload);
            if (order == null) {
                throw new StandInServer.Failure(13, "No such order");
            }
            if (!order.get("product_id").getAsString().equals(purchase.get("productId").getAsString())) {
                throw new StandInServer.Failure(14, "The purchase is not for this order");
            }
            if (order.get("status").getAsInt() == 1) {
                throw new StandInServer.Failure(15, "This order is already paid");
            }
            order.addProperty("status", 1);
            int user = order.get("userid").getAsInt();
            int host = order.get("host_id").getAsInt();
            long now = System.currentTimeMillis();
            JsonObject mine = new JsonObject();
            mine.addProperty("user_id", user);
            mine.addProperty("host_id", host);
            mine.add("fans_group_type", order.get("level"));
            mine.add("fans_group_level", order.get("level"));
            mine.addProperty("auto_renew", 1);
            mine.addProperty("is_expired", 0);
            mine.addProperty("create_time", now);
            mine.addProperty("update_time", now);
            mine.addProperty("effect_end", now + MONTH_MS);
            members(server).computeIfAbsent(host, h -> new ConcurrentHashMap<>()).put(user, mine);
            return new JsonObject();
        });

        // sub/google/cancel: auto renewal ends; the membership runs to its end.
        server.on("/nonolive/payserv/sub/google/cancel", request -> {
            JsonObject mine = membership(server, host(request), PaySocialRoutes.userId(request));
            if (mine == null) {
                throw new StandInServer.Failure(16, "Not a member of this fans group");
            }
            mine.addProperty("auto_renew", 0);
            return new JsonObject();
        });
    }
}
