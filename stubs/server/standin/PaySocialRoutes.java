// Stand-in server (see StandInServer): the pay-social calls: the top-up packages, orders and
// their Google Play check, top-up history (the fans groups: FansGroupRoutes); the withdraw account, its password, bound mobile, the
// withdraw itself and its records, the month's ledger (each gift received and each withdrawal) and its
// categories. Everything lives in memory; coin balances and the gifts received are LiveRoomRoutes'.
// A Google Play purchase counts only for an order this server made, unpaid, whose product matches.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class PaySocialRoutes {

    /** product id, coins, price (USD) of the Google Play packages */
    static final Object[][] PACKAGES = {
            {"coins_60", 60, 0.99},
            {"coins_300", 300, 4.99},
            {"coins_980", 980, 14.99},
            {"coins_3280", 3280, 49.99},
    };
    /** an order's status as the top-up history reads it (0 is pending) */
    static final int PAID = 10;
    static final int FAILED = 20;

    private PaySocialRoutes() {
    }

    static Map<String, JsonObject> orders(StandInServer s) {
        return LiveRoomRoutes.mem(s, "pay.orders", ConcurrentHashMap::new);
    }

    static Map<Integer, JsonObject> accounts(StandInServer s) {
        return LiveRoomRoutes.mem(s, "withdraw.accounts", ConcurrentHashMap::new);
    }

    static List<JsonObject> withdrawals(StandInServer s) {
        return LiveRoomRoutes.mem(s, "withdraw.records", CopyOnWriteArrayList::new);
    }

    static int userId(Request request) throws StandInServer.Failure {
        int id = request.param("user_id").isEmpty() ? LiveRoomRoutes.me(request) : LiveRoomRoutes.intParam(request, "user_id");
        if (id <= 0) {
            throw new StandInServer.Failure(401, "Please log in");
        }
        return id;
    }

    /** The gifts userId received (LiveRoomRoutes' records), each {at, amount}, oldest first. */
    static List<JsonObject> received(StandInServer s, int userId) {
        List<JsonObject> gifts = new java.util.ArrayList<>();
        for (JsonObject sent : LiveRoomRoutes.sent(s)) {
            if (sent.get("to").getAsInt() == userId) {
                JsonObject gift = new JsonObject();
                gift.add("at", sent.get("at"));
                gift.addProperty("amount", sent.get("price").getAsLong() * sent.get("quantity").getAsLong());
                gifts.add(gift);
            }
        }
        return gifts;
    }

    /**
     * The user's withdraw account: one bank channel, no password and no mobile at first; the balance is
     * the gifts received less the withdrawals, yesterday's income the gifts received yesterday.
     */
    static JsonObject account(StandInServer s, int userId) {
        JsonObject account = accounts(s).computeIfAbsent(userId, id -> {
            JsonObject made = new JsonObject();
            made.addProperty("user_id", id);
            made.addProperty("create_time", System.currentTimeMillis());
            made.addProperty("common_min_withdraw", 10);
            made.addProperty("poundage", 1);
            JsonArray channels = new JsonArray();
            JsonObject bank = new JsonObject();
            bank.addProperty("channel_name", "bank");
            bank.addProperty("channel_logo", "");
            bank.addProperty("status", 1);
            bank.addProperty("bank_code", "6222 **** 0001");
            bank.addProperty("min_withdraw", 10);
            bank.addProperty("max_withdraw", 300);
            bank.addProperty("poundage", 1);
            bank.addProperty("change_info", 0);
            channels.add(bank);
            made.add("channel_info_list", channels);
            JsonObject info = new JsonObject();
            info.addProperty("mobile", "");
            info.addProperty("mobile_region", "");
            info.addProperty("has_withdraw_pass", 0);
            info.addProperty("is_freeze", 0);
            info.addProperty("wrong_time", 0);
            info.addProperty("unlock_time", 0);
            made.add("user_infos", info);
            return made;
        });
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        double balance = 0;
        double yesterday = 0;
        for (JsonObject gift : received(s, userId)) {
            balance += gift.get("amount").getAsDouble();
            long at = gift.get("at").getAsLong();
            yesterday += at >= today - LiveRoomRoutes.DAY_MS && at < today ? gift.get("amount").getAsDouble() : 0;
        }
        for (JsonObject r : withdrawals(s)) {
            balance -= r.get("user_id").getAsInt() == userId ? r.get("amount").getAsDouble() : 0;
        }
        account.addProperty("available_balance", balance);
        account.addProperty("last_day_income", yesterday);
        return account;
    }

    public static void install(StandInServer server) {
        AtomicInteger orderIds = new AtomicInteger(1000);
        SocialPostRoutes.install(server);
        PrivateChatRoutes.install(server);
        FansGroupRoutes.install(server);
        Map<Integer, String> passwords = LiveRoomRoutes.mem(server, "withdraw.passwords", ConcurrentHashMap::new);

        // WalletProtocol.getWalletTabList: the wallet's one tab, the native top-up.
        server.on("/nonolive/diamondserv/wallet/tabList", request -> {
            JsonObject topup = new JsonObject();
            topup.addProperty("title", "Top up");
            topup.addProperty("function_type", 1);
            JsonArray tabs = new JsonArray();
            tabs.add(topup);
            JsonObject body = new JsonObject();
            body.add("tab_list", tabs);
            return body;
        });

        // TopupProtocol.getCoinBuyItems: the Google Play packages of the asked channel.
        server.on("/nonolive/payserv/iap/coinBuyItemsV3", request -> {
            JsonObject body = new JsonObject();
            JsonArray items = new JsonArray();
            for (Object[] p : PACKAGES) {
                JsonObject item = new JsonObject();
                item.addProperty("product_id", (String) p[0]);
                item.addProperty("coins", (int) p[1]);
                item.addProperty("price", (double) p[2]);
                item.addProperty("currency", "USD");
                item.addProperty("platform", "google_wallet");
                item.addProperty("method", "google_wallet");
                items.add(item);
            }
            body.add("topupItems", items);
            JsonArray platforms = new JsonArray();
            JsonObject google = new JsonObject();
            google.addProperty("platform", "google_wallet");
            google.addProperty("method", "google_wallet");
            google.addProperty("pic", "");
            platforms.add(google);
            body.add("platforms", platforms);
            body.add("banner", new JsonArray());
            body.add("entries", new JsonArray());
            return body;
        });

        // TopupProtocol.createOrder: an unpaid order for a known package.
        server.on("/nonolive/appserv/payItem/create", request -> {
            int user = userId(request);
            Object[] found = null;
            for (Object[] p : PACKAGES) {
                if (p[0].equals(request.param("product_id")) || String.valueOf(p[1]).equals(request.param("gold"))) {
                    found = p;
                }
            }
            if (found == null) {
                throw new StandInServer.Failure(2, "No such package");
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", "NO" + orderIds.incrementAndGet());
            order.addProperty("create_at", StandInServer.isoTime(System.currentTimeMillis()));
            order.addProperty("user_id", user);
            order.addProperty("loginname", request.param("loginname"));
            order.addProperty("currency", "USD");
            order.addProperty("platform", request.param("platform", "google_wallet"));
            order.addProperty("price", (double) found[2]);
            order.addProperty("gold", (int) found[1]);
            order.addProperty("status", 0);
            order.addProperty("product_id", (String) found[0]);
            orders(server).put(order.get("order_id").getAsString(), order);
            return order;
        });

        // TopupProtocol.sendGooglePayResult / reportGooglePayFailure: an order is paid once, by a
        // purchase of its own product; the coins then go to the order's user.
        server.on("/nonolive/appserv/iap/google", request -> {
            JsonObject order = orders(server).get(request.param("order_id"));
            if (order == null) {
                throw new StandInServer.Failure(3, "No such order");
            }
            String purchaseData = request.param("purchase_data");
            if (purchaseData.isEmpty()) {
                // a failure report: an order already paid stays paid
                if (order.get("status").getAsInt() != PAID) {
                    order.addProperty("status", FAILED);
                }
                return new JsonObject();
            }
            JsonObject purchase = JsonParser.parseString(purchaseData).getAsJsonObject();
            String product = purchase.has("productId") ? purchase.get("productId").getAsString() : "";
            if (!product.equals(order.get("product_id").getAsString())) {
                throw new StandInServer.Failure(4, "The purchase is not for this order");
            }
            if (order.get("status").getAsInt() == PAID) {
                throw new StandInServer.Failure(5, "This order is already paid");
            }
            order.addProperty("status", PAID);
            int user = order.get("user_id").getAsInt();
            LiveRoomRoutes.coins(server).put(user, LiveRoomRoutes.balance(server, user) + order.get("gold").getAsInt());
            JsonObject body = new JsonObject();
            body.add("pay_item_model", order);
            JsonObject userModel = new JsonObject();
            userModel.addProperty("user_id", user);
            userModel.addProperty("coins", LiveRoomRoutes.balance(server, user));
            body.add("user_model", userModel);
            return body;
        });

        // TopupProtocol.getPayRecords: the user's orders, newest first, a page at a time.
        server.on("/nonolive/appserv/payItem/find", request -> {
            int user = userId(request);
            JsonArray all = new JsonArray();
            orders(server).values().stream()
                    .filter(o -> o.get("user_id").getAsInt() == user)
                    .sorted((a, b) -> b.get("order_id").getAsString().compareTo(a.get("order_id").getAsString()))
                    .forEach(o -> {
                        JsonObject r = new JsonObject();
                        r.addProperty("_id", o.get("order_id").getAsString());
                        r.addProperty("order_id", o.get("order_id").getAsString());
                        r.addProperty("platform", o.get("platform").getAsString());
                        r.addProperty("user_id", user);
                        r.addProperty("create_at", o.get("create_at").getAsString());
                        r.addProperty("update_at", o.get("create_at").getAsString());
                        r.addProperty("status", o.get("status").getAsInt());
                        r.addProperty("price", o.get("price").getAsString());
                        r.addProperty("gold", o.get("gold").getAsString());
                        all.add(r);
                    });
            return page(all, request);
        });

        // WithdrawProtocol.getAccount
        server.on("/nonolive/gappserv/withdraw/account", request -> account(server, userId(request)));

        // WithdrawProtocol.setPass / resetPass: the code sent to the account's bound mobile.
        StandInServer.Route setPass = request -> {
            int user = userId(request);
            JsonObject info = account(server, user).getAsJsonObject("user_infos");
            if (request.param("withdraw_pass").isEmpty()) {
                throw new StandInServer.Failure(1, "A password is needed");
            }
            checkMobileCode(server, request, info);
            passwords.put(user, request.param("withdraw_pass"));
            info.addProperty("has_withdraw_pass", 1);
            return new JsonObject();
        };
        server.on("/nonolive/gappserv/withdraw/setPass", setPass);
        server.on("/nonolive/gappserv/withdraw/resetPass", setPass);

        // WithdrawProtocol.bindMobile: the code sent to the new number.
        server.on("/nonolive/gappserv/withdraw/bindMobile", request -> {
            JsonObject info = account(server, userId(request)).getAsJsonObject("user_infos");
            AccountRoutes.checkCode(server, request);
            info.addProperty("mobile", request.param("mobile"));
            info.addProperty("mobile_region", AccountRoutes.region(request));
            return new JsonObject();
        });

        // WithdrawProtocol.changeWithdrawDevice
        server.on("/nonolive/gappserv/withdraw/changeWithdrawDevice", request -> {
            checkMobileCode(server, request, account(server, userId(request)).getAsJsonObject("user_infos"));
            return new JsonObject();
        });

        // WithdrawProtocol.checkPass
        server.on("/nonolive/gappserv/withdraw/check_pass", request -> {
            String pass = passwords.get(userId(request));
            if (pass == null || !pass.equals(request.param("withdraw_pass"))) {
                throw new StandInServer.Failure(1, "Wrong withdraw password");
            }
            return new JsonObject();
        });

        // WithdrawProtocol.withdraw: code 1 = wrong password; within the channel's limits and
        // the balance, the amount less the fee is recorded and the balance goes down.
        server.on("/nonolive/gappserv/withdraw/withdraw", request -> {
            int user = userId(request);
            JsonObject account = account(server, user);
            String pass = passwords.get(user);
            if (pass == null || !pass.equals(request.param("withdraw_pass"))) {
                JsonObject info = account.getAsJsonObject("user_infos");
                info.addProperty("wrong_time", info.get("wrong_time").getAsInt() + 1);
                throw new StandInServer.Failure(1, "Wrong withdraw password");
            }
            JsonObject channel = null;
            for (com.google.gson.JsonElement c : account.getAsJsonArray("channel_info_list")) {
                if (c.getAsJsonObject().get("channel_name").getAsString().equals(request.param("withdraw_channel"))) {
                    channel = c.getAsJsonObject();
                }
            }
            if (channel == null) {
                throw new StandInServer.Failure(2, "Choose a payment method");
            }
            double amount;
            try {
                amount = Double.parseDouble(request.param("amount"));
            } catch (NumberFormatException e) {
                throw new StandInServer.Failure(3, "amount must be a number");
            }
            double balance = account.get("available_balance").getAsDouble();
            if (amount > balance) {
                throw new StandInServer.Failure(3, "The amount is more than the balance");
            }
            if (amount < channel.get("min_withdraw").getAsDouble() || amount > channel.get("max_withdraw").getAsDouble()) {
                throw new StandInServer.Failure(4, "The amount is outside this method's limits");
            }
            account.addProperty("available_balance", balance - amount);
            JsonObject record = new JsonObject();
            record.addProperty("user_id", user);
            record.addProperty("order_id", "WD" + orderIds.incrementAndGet());
            record.addProperty("available_balance", balance - amount);
            record.addProperty("amount", amount);
            record.addProperty("poundage", channel.get("poundage").getAsInt());
            record.addProperty("currency", "USD");
            record.addProperty("create_time", System.currentTimeMillis());
            record.addProperty("status", 0);
            record.addProperty("provider", channel.get("channel_name").getAsString());
            record.addProperty("bank_code", channel.get("bank_code").getAsString());
            withdrawals(server).add(0, record);
            return record;
        });

        // WithdrawProtocol.getWithdrawRecords
        server.on("/nonolive/gappserv/withdraw/withdrawRecords", request -> {
            int user = userId(request);
            JsonArray all = new JsonArray();
            for (JsonObject r : withdrawals(server)) {
                if (r.get("user_id").getAsInt() == user) {
                    all.add(r);
                }
            }
            return page(all, request);
        });

        // WithdrawProtocol.getCategoryList: the balance detail's filter.
        server.on("/nonolive/gappserv/withdraw/category_list", request -> {
            JsonArray models = new JsonArray();
            JsonArray items = new JsonArray();
            for (String[] c : new String[][]{{"all", "All"}, {"income", "Income"}, {"withdrawal", "Withdrawal"}}) {
                JsonObject label = new JsonObject();
                label.addProperty("code", c[0]);
                label.addProperty("label", c[1]);
                models.add(label);
                items.add(c[1]);
            }
            JsonObject body = new JsonObject();
            body.add("models", models);
            body.add("items", items);
            return body;
        });

        // WithdrawProtocol.getAccountList: the month's ledger ("date" yyyy-MM, "category" or all),
        // by day, newest first: each gift received and each withdrawal.
        server.on("/nonolive/gappserv/withdraw/accountListV2", request -> {
            int user = userId(request);
            JsonObject account = account(server, user);
            List<JsonObject> entries = new java.util.ArrayList<>();
            for (JsonObject gift : received(server, user)) {
                JsonObject income = new JsonObject();
                income.addProperty("id", "IN" + user + "-" + entries.size());
                income.add("create_time", gift.get("at"));
                income.addProperty("category", "income");
                income.addProperty("type", 1);
                income.add("amount", gift.get("amount"));
                income.addProperty("currency", "USD");
                income.addProperty("user_id", user);
                entries.add(income);
            }
            for (JsonObject r : withdrawals(server)) {
                if (r.get("user_id").getAsInt() == user) {
                    JsonObject out = new JsonObject();
                    out.add("id", r.get("order_id"));
                    out.add("create_time", r.get("create_time"));
                    out.addProperty("category", "withdrawal");
                    out.addProperty("type", 0);
                    out.add("amount", r.get("amount"));
                    out.addProperty("currency", "USD");
                    out.addProperty("user_id", user);
                    out.add("withdraw_order_id", r.get("order_id"));
                    out.add("withdraw_status", r.get("status"));
                    entries.add(out);
                }
            }
            entries.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
            java.text.SimpleDateFormat month = new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.US);
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
            String asked = request.param("date", month.format(new java.util.Date()));
            String category = request.param("category", "all");
            double in = 0;
            double out = 0;
            Map<String, JsonArray> days = new java.util.LinkedHashMap<>();
            for (JsonObject e : entries) {
                java.util.Date when = new java.util.Date(e.get("create_time").getAsLong());
                if (!month.format(when).equals(asked)) {
                    continue;
                }
                if (e.get("type").getAsInt() == 0) {
                    out += e.get("amount").getAsDouble();
                } else {
                    in += e.get("amount").getAsDouble();
                }
                if ("all".equals(category) || category.equals(e.get("category").getAsString())) {
                    days.computeIfAbsent(day.format(when), d -> new JsonArray()).add(e);
                }
            }
            JsonArray models = new JsonArray();
            days.forEach((d, list) -> {
                JsonObject m = new JsonObject();
                m.addProperty("day", d);
                m.add("account_list", list);
                models.add(m);
            });
            JsonObject body = new JsonObject();
            body.addProperty("month", asked);
            body.addProperty("income", in);
            body.addProperty("expend", out);
            body.add("balance", account.get("available_balance"));
            body.addProperty("totalRows", models.size());
            body.add("models", models);
            return body;
        });

        // WithdrawProtocol.getWithdrawRecord: one of the user's withdrawals.
        server.on("/nonolive/gappserv/withdraw/withdrawOneRecord", request -> {
            int user = userId(request);
            for (JsonObject r : withdrawals(server)) {
                if (r.get("user_id").getAsInt() == user && r.get("order_id").getAsString().equals(request.param("withdraw_order_id"))) {
                    return r;
                }
            }
            throw new StandInServer.Failure(2, "No such withdrawal");
        });
    }

    /** The code last sent to the account's bound mobile (StartRoutes' sendCaptchaV2). */
    @SuppressWarnings("unchecked")
    static void checkMobileCode(StandInServer server, Request request, JsonObject info) throws StandInServer.Failure {
        Map<String, String> captchas = (Map<String, String>) server.memory.get(StartRoutes.CAPTCHAS);
        String region = info.get("mobile_region").getAsString().replace("+", "");
        String sent = captchas == null ? null : captchas.get(region + " " + info.get("mobile").getAsString());
        if (sent == null || !sent.equals(request.param("captcha"))) {
            throw new StandInServer.Failure(40004, "Wrong verification code");
        }
    }

    static JsonObject page(JsonArray all, Request request) {
        int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
        int limit = Math.max(1, Integer.parseInt(request.param("limit", "20")));
        JsonArray models = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            models.add(all.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("totalRows", all.size());
        body.add("models", models);
        return body;
    }
}
