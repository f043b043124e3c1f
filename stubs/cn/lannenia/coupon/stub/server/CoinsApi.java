/*
 * Part of the stand-in for the app's backend (see ApiServer): coins and money. Every movement
 * goes through the user's coin and money ledgers (ServerData.addCoins/addMoney); the rules come
 * from "coins" in server-data.json. Coin flow types: 1 new user, 2 reading, 3 daily sign,
 * 4 coins to money, 5 time box, 6 gift gold, 7 bank task, 8 bank interest, 9 gold exchange.
 * Money flow types: 1 invite, 2 coins to money, 3 friends' orders, 4 withdraw.
 *
 * "api/auth/gold/flows" (coin flows, newest first, and the MoneyBriefData totals),
 * "api/auth/gold/money" (all coins to money, at least exchange_min, once a day),
 * "api/task/view/logs" (reading rewards by day), "api/auth/contact" (upload with "content",
 * else the last upload's recommendation), "api/auth/box" (GET: its state; POST: opens it),
 * "api/auth/gift/receive", "api/auth/sign/card", "api/bank", "api/auth/bank/task/receive",
 * "api/auth/bank/interest/receive", "api/auth/withdraw/products", "api/auth/withdraw/exchange",
 * "api/auth/withdraw/check/v2", "api/auth/withdraw/orders/v2", "api/auth/bind/alipay".
 */
package cn.lannenia.coupon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static cn.lannenia.coupon.stub.server.ServerData.list;
import static cn.lannenia.coupon.stub.server.ServerData.num;
import static cn.lannenia.coupon.stub.server.ServerData.str;

class CoinsApi {
    static final int READ = 2, SIGN = 3, TO_MONEY = 4, BOX = 5, GIFT = 6, TASK = 7, INTEREST = 8, CASH = 9;
    static final int WITHDRAW = 4;
    /** Status of a second claim of a gift: the app then drops the gift's row. */
    static final int GIFT_TAKEN = 1012;
    /** Status of a bank task claimed before its condition holds: the app offers to go browse. */
    static final int NOT_DONE = 8106;
    /** Status of a withdraw check that the account does not pass. */
    static final int NOT_QUALIFIED = 1005;

    private final ServerData data;
    private final JsonObject rules;

    private CoinsApi(ServerData data) {
        this.data = data;
        this.rules = data.root.getAsJsonObject("coins");
    }

    static void register(ApiServer server, ServerData data) {
        CoinsApi api = new CoinsApi(data);
        server.route("api/auth/gold/flows", api::goldFlows);
        server.route("api/auth/gold/money", api::goldToMoney);
        server.route("api/task/view/logs", api::readLogs);
        server.route("api/auth/contact", api::contacts);
        server.route("api/auth/box", call -> call.body.isEmpty() ? api.box(call.user()) : api.openBox(call.user()));
        server.route("api/auth/gift/receive", api::gift);
        server.route("api/auth/sign/card", call -> api.signCard(call.user()));
        server.route("api/bank", api::bank);
        server.route("api/auth/bank/task/receive", call -> api.claimTask(call.user(), call.param("task_key")));
        server.route("api/auth/bank/interest/receive", call -> api.receiveInterest(call.user()));
        server.route("api/auth/withdraw/products", call -> api.products(call.user()));
        server.route("api/auth/withdraw/exchange", api::exchange);
        server.route("api/auth/withdraw/check/v2", api::checkWithdraw);
        server.route("api/auth/withdraw/orders/v2", api::withdraw);
        server.route("api/auth/bind/alipay", api::bindAlipay);
    }

    // ---- ledger views ---------------------------------------------------------------------

    /** The (UTC) day of a time as yyyyMMdd, the days that the ledgers count in. */
    static String day(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static boolean today(JsonObject flow) {
        return day(num(flow, "time")).equals(day(ServerData.now()));
    }

    private List<JsonObject> coinFlows(JsonObject u, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : data.coinFlows(u)) {
            if (num(f, "type") == type) {
                out.add(f);
            }
        }
        return out;
    }

    /** Whether a flow of this type (and, when given, this bank task) was booked today. */
    private boolean doneToday(JsonObject u, int type, String taskKey) {
        for (JsonObject f : coinFlows(u, type)) {
            if (today(f) && (taskKey == null || str(f, "task_key").equals(taskKey))) {
                return true;
            }
        }
        return false;
    }

    private long rate() {
        return num(rules, "rate");
    }

    private static JsonObject result(boolean result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return o;
    }

    // ---- coin balance and its exchange to money ------------------------------------------

    private Object goldFlows(ApiServer.Call call) {
        JsonObject u = call.user();
        List<JsonObject> flows = new ArrayList<>(data.coinFlows(u));
        Collections.reverse(flows);
        long page = Math.max(1, call.number("page", 1));
        long size = Math.max(1, Math.min(100, call.number("page_size", 20)));
        JsonArray items = new JsonArray();
        for (long i = (page - 1) * size; i < Math.min(flows.size(), page * size); i++) {
            JsonObject f = flows.get((int) i);
            JsonObject o = new JsonObject();
            o.addProperty("id", flows.size() - i);
            o.addProperty("amount", Math.abs(num(f, "amount")));
            o.addProperty("opt", num(f, "amount") < 0 ? 1 : 0);
            o.addProperty("create_time", num(f, "time"));
            o.addProperty("relate_id", num(f, "type"));
            o.addProperty("title", str(f, "title"));
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("flows", items);
        o.add("brief", AccountApi.brief(data, u));
        return o;
    }

    private BigDecimal toMoney(long coins) {
        return BigDecimal.valueOf(coins).divide(BigDecimal.valueOf(rate()), 2, RoundingMode.DOWN);
    }

    private Object goldToMoney(ApiServer.Call call) {
        JsonObject u = call.user();
        long gold = call.number("gold", 0);
        if (gold < num(rules, "exchange_min")) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "金币需要超过" + num(rules, "exchange_min") + "才能换零钱~");
        }
        for (JsonObject f : coinFlows(u, TO_MONEY)) {
            if (today(f)) {
                throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "今天兑换次数已用完，明天再来~");
            }
        }
        data.addCoins(u, -gold, "金币兑换零钱", TO_MONEY);
        data.addMoney(u, toMoney(gold), "金币兑换零钱", 2);
        return result(true);
    }

    // ---- reading rewards by day ------------------------------------------------------------

    private Object readLogs(ApiServer.Call call) {
        JsonObject u = userOf(call);
        JsonObject award = rules.getAsJsonObject("read_award");
        JsonObject o = new JsonObject();
        o.add("view_award_desc", award.get("desc"));
        o.addProperty("view_award_warning", str(award, "warning"));
        o.addProperty("view_additional_award_desc", str(award, "additional"));
        Map<String, JsonObject> byDay = new LinkedHashMap<>();
        List<JsonObject> flows = u == null ? new ArrayList<JsonObject>() : coinFlows(u, READ);
        Collections.reverse(flows);
        for (JsonObject f : flows) {
            String key = day(num(f, "time")) + str(f, "title");
            JsonObject log = byDay.get(key);
            if (log == null) {
                log = new JsonObject();
                log.addProperty("day", day(num(f, "time")));
                log.addProperty("task_key", "view_product");
                log.addProperty("desc", str(f, "title"));
                log.addProperty("total_coins", 0);
                log.addProperty("total_time", 0);
                byDay.put(key, log);
            }
            log.addProperty("total_coins", num(log, "total_coins") + num(f, "amount"));
            log.addProperty("total_time", num(log, "total_time") + num(f, "seconds"));
        }
        JsonArray logs = new JsonArray();
        for (JsonObject log : byDay.values()) {
            logs.add(log);
        }
        o.add("logs", logs);
        return o;
    }

    // ---- contacts ----------------------------------------------------------------------------

    /** Keeps an upload (a JSON array of {nick, phones}) and answers with whom to invite. */
    private Object contacts(ApiServer.Call call) {
        JsonObject u = call.user();
        if (call.params.containsKey("content")) {
            JsonElement uploaded;
            try {
                uploaded = new JsonParser().parse(call.param("content"));
            } catch (RuntimeException e) {
                uploaded = null;
            }
            if (uploaded == null || !uploaded.isJsonArray()) {
                throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "通讯录格式错误");
            }
            u.add("contacts", uploaded);
        }
        return recommend(u);
    }

    private JsonObject recommend(JsonObject u) {
        JsonObject invite = rules.getAsJsonObject("invite");
        String code = str(u, "invite_code");
        String link = str(invite, "link").replace("{code}", code);
        String text = str(invite, "text").replace("{code}", code).replace("{link}", link);
        JsonArray registered = new JsonArray(), unregistered = new JsonArray();
        for (JsonObject c : list(u, "contacts")) {
            JsonObject user = null;
            for (JsonElement phone : c.getAsJsonArray("phones")) {
                String tel = phone.getAsString().replaceAll("^\\+?86", "");
                if (user == null && !tel.equals(str(u, "tel"))) {
                    user = data.userByTel(tel);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("nick", str(c, "nick"));
            o.add("phones", c.get("phones"));
            o.addProperty("avatar", user == null ? "" : data.media("img", "avatar_" + num(user, "uid") + ".png"));
            o.addProperty("invite_text", user == null ? text : str(invite, "registered_text"));
            (user == null ? unregistered : registered).add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("invite_multi_text", text);
        o.addProperty("invite_link", link);
        o.addProperty("reward_tips", str(invite, "reward_tips"));
        o.add("registered", registered);
        o.add("un_registered", unregistered);
        return o;
    }

    // ---- time box, gift gold, daily sign -----------------------------------------------------

    private long lastBoxTime(JsonObject u) {
        long last = 0;
        for (JsonObject f : coinFlows(u, BOX)) {
            last = Math.max(last, num(f, "time"));
        }
        return last;
    }

    /**
     * The box as TreasureBoxData reads it: the sign-in state of the my tab's box (tomorrow_coin:
     * the coins of the next sign-in); it opens after the day's sign-in, then once each interval.
     */
    private JsonObject box(JsonObject u) {
        JsonObject rule = rules.getAsJsonObject("box");
        JsonObject o = AccountApi.signBox(data, u, data.root.getAsJsonObject("user_page"));
        long wait = lastBoxTime(u) + num(rule, "seconds") * 1000 - ServerData.now();
        o.addProperty("can_open_box", o.get("has_checkin").getAsBoolean() && wait <= 0);
        o.addProperty("next_box_seconds", Math.max(0, (wait + 999) / 1000));
        o.addProperty("reward_coin", num(rule, "reward"));
        o.addProperty("open_box_toast", "");
        return o;
    }

    private JsonObject openBox(JsonObject u) {
        JsonObject box = box(u);
        if (!box.get("has_checkin").getAsBoolean()) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "请先签到");
        }
        if (!box.get("can_open_box").getAsBoolean()) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "宝箱还没到开启时间");
        }
        JsonObject rule = rules.getAsJsonObject("box");
        data.addCoins(u, num(rule, "reward"), "时间宝箱", BOX);
        JsonObject opened = box(u);
        opened.addProperty("open_box_toast", str(rule, "toast"));
        List<JsonObject> hot = data.products();
        hot.sort((a, b) -> Long.compare(num(b, "volume"), num(a, "volume")));
        JsonArray words = new JsonArray();
        for (JsonObject p : hot.subList(0, Math.min(6, hot.size()))) {
            words.add(data.productJson(p));
        }
        opened.add("hot_words", words);
        return opened;
    }

    private Object gift(ApiServer.Call call) {
        JsonObject u = call.user();
        String id = call.param("gift_id");
        JsonObject gift = null;
        for (JsonObject p : data.products()) {
            if (p.has("gift") && str(p.getAsJsonObject("gift"), "id").equals(id)) {
                gift = p.getAsJsonObject("gift");
            }
        }
        if (gift == null) {
            throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "礼包不存在");
        }
        if (!u.has("gifts")) {
            u.add("gifts", new JsonArray());
        }
        JsonArray taken = u.getAsJsonArray("gifts");
        if (taken.contains(new JsonPrimitive(id))) {
            throw new ApiServer.Refusal(GIFT_TAKEN, "你已领过这个礼包");
        }
        if (num(gift, "num") >= num(gift, "total_num")) {
            throw new ApiServer.Refusal(GIFT_TAKEN, "礼包已被领完");
        }
        data.addCoins(u, num(gift, "coin"), "礼包金币：" + str(gift, "title"), GIFT);
        taken.add(id);
        gift.addProperty("num", num(gift, "num") + 1);
        JsonObject d = new JsonObject();
        d.addProperty("reward_coin", num(gift, "coin"));
        d.addProperty("received_num", num(gift, "num"));
        d.addProperty("total_gift_num", num(gift, "total_num"));
        d.addProperty("next_sec", 0);
        d.addProperty("toast", "领取成功 +" + num(gift, "coin") + "金币");
        d.addProperty("tips", "已有" + num(gift, "num") + "人领取");
        return d;
    }

    private JsonObject signCard(JsonObject u) {
        List<JsonObject> cards = list(rules, "sign_cards");
        String today = day(ServerData.now());
        JsonObject card = cards.get((int) (ServerData.now() / ServerData.DAY % cards.size()));
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.parseInt(today));
        o.addProperty("img", data.media("img", "sign_" + today + ".png"));
        o.addProperty("title", str(card, "title"));
        o.addProperty("img_text", str(card, "img_text"));
        o.addProperty("date", today);
        o.addProperty("share_text", str(card, "share_text"));
        o.addProperty("invite_code", str(u, "invite_code"));
        o.addProperty("link", "");
        o.addProperty("finish", AccountApi.signBox(data, u, data.root.getAsJsonObject("user_page")).get("has_checkin").getAsBoolean());
        return o;
    }

    // ---- bank: interest on the coin balance and task rewards ---------------------------------

    private static final int WAIT = 0, COMPLETE = 2, READY = 3;

    /** The logged-in user of a call outside api/auth, or null. */
    private JsonObject userOf(ApiServer.Call call) {
        try {
            return call.param("acctk").isEmpty() ? null : data.userForToken(call.param("acctk"), call.number("uid", 0));
        } catch (ApiServer.Refusal loggedOut) {
            return null;
        }
    }

    private long fans(JsonObject u) {
        long n = 0;
        for (JsonObject other : list(data.root, "users")) {
            n += num(other, "master_uid") == num(u, "uid") ? 1 : 0;
        }
        return n;
    }

    /** Today's interest in ten-thousandths of the coin balance: the base plus a share per fan. */
    private long interestRate(JsonObject u) {
        JsonObject rule = rules.getAsJsonObject("interest");
        return num(rule, "base") + num(rule, "per_fan") * fans(u);
    }

    private static String percent(long tenThousandths) {
        return BigDecimal.valueOf(tenThousandths).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY).toPlainString() + "%";
    }

    /** Coins for the user's orders with this status, one yuan giving shop_coins_per_yuan. */
    private long orderCoins(JsonObject order) {
        return new BigDecimal(str(order, "amount")).longValue() * num(rules, "shop_coins_per_yuan");
    }

    private List<JsonObject> orders(JsonObject u, int status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(data.root, "orders")) {
            if (num(o, "uid") == num(u, "uid") && num(o, "status") == status) {
                out.add(o);
            }
        }
        return out;
    }

    /** The user's settled orders (status 3) whose coins were not yet claimed. */
    private List<JsonObject> unclaimedOrders(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders(u, 3)) {
            boolean claimed = false;
            for (JsonObject f : coinFlows(u, TASK)) {
                claimed |= str(f, "relate").equals(str(o, "id"));
            }
            if (!claimed) {
                out.add(o);
            }
        }
        return out;
    }

    private long claimedCount(JsonObject u, String taskKey) {
        long n = 0;
        for (JsonObject f : coinFlows(u, TASK)) {
            n += str(f, "task_key").equals(taskKey) ? num(f, "count") : 0;
        }
        return n;
    }

    private static long secondsToMidnight() {
        return (ServerData.dayStart() + ServerData.DAY - ServerData.now() + 999) / 1000;
    }

    /** A bank task as BankTaskItem reads it, with its status, reward and wait (time_count). */
    private JsonObject task(JsonObject u, JsonObject t) {
        String key = str(t, "task_key");
        long status = WAIT, reward = num(t, "reward"), wait = 0;
        switch (key) {
            case "sign_in":
                JsonObject sign = AccountApi.signBox(data, u, data.root.getAsJsonObject("user_page"));
                boolean signed = sign.get("has_checkin").getAsBoolean();
                reward = num(sign, "tomorrow_coin");
                status = signed ? COMPLETE : READY;
                wait = signed ? secondsToMidnight() : 0;
                break;
            case "open_box":
                JsonObject box = box(u);
                reward = num(box, "reward_coin");
                status = !box.get("has_checkin").getAsBoolean() ? WAIT : box.get("can_open_box").getAsBoolean() ? READY : COMPLETE;
                wait = num(box, "next_box_seconds");
                break;
            case "view_product":
                if (doneToday(u, TASK, key)) {
                    status = COMPLETE;
                    wait = secondsToMidnight();
                } else if (doneToday(u, READ, null)) {
                    status = READY;
                }
                break;
            case "invite_friend":
                reward *= fans(u) - claimedCount(u, key);
                status = reward > 0 ? READY : WAIT;
                break;
            case "interest":
                reward = 0;
                for (JsonObject o : unclaimedOrders(u)) {
                    reward += orderCoins(o);
                }
                status = reward > 0 ? READY : WAIT;
                break;
            default:
                break;
        }
        JsonObject o = t.deepCopy();
        o.addProperty("status", status);
        o.addProperty("reward", Math.max(0, reward));
        o.addProperty("time_count", status == COMPLETE ? wait : 0);
        o.addProperty("name", str(t, "title"));
        return o;
    }

    private Object bank(ApiServer.Call call) {
        JsonObject u = userOf(call);
        JsonObject interest = new JsonObject();
        JsonArray posts = new JsonArray();
        for (JsonObject other : list(data.root, "users")) {
            String name = str(other, "nick_name").substring(0, 1) + "**";
            for (JsonObject order : list(data.root, "orders")) {
                if (num(order, "uid") == num(other, "uid")) {
                    JsonObject post = new JsonObject();
                    post.addProperty("name", name);
                    post.addProperty("consume", str(order, "amount"));
                    posts.add(post);
                }
            }
            for (JsonObject f : data.moneyFlows(other)) {
                if (num(f, "type") == WITHDRAW) {
                    JsonObject post = new JsonObject();
                    post.addProperty("name", name);
                    post.addProperty("withdraw", str(f, "amount").replace("-", ""));
                    posts.add(post);
                }
            }
        }
        interest.add("posts", posts);
        JsonObject page = new JsonObject();
        page.add("user_interest", interest);
        page.add("toasts", new JsonArray());
        if (u == null) {
            return page;
        }
        long received = 0, todays = -1;
        for (JsonObject f : coinFlows(u, INTEREST)) {
            received += num(f, "amount");
            todays = today(f) ? num(f, "amount") : todays;
        }
        long coins = data.coins(u);
        interest.addProperty("principal", String.valueOf(coins));
        interest.addProperty("base_rate", percent(num(rules.getAsJsonObject("interest"), "base")));
        interest.addProperty("help_rate", percent(interestRate(u) - num(rules.getAsJsonObject("interest"), "base")));
        interest.addProperty("today_gold", todays >= 0 ? todays : coins * interestRate(u) / 10000);
        interest.addProperty("receive_gold", received);
        JsonArray tasks = new JsonArray();
        for (JsonObject t : list(rules, "bank_tasks")) {
            tasks.add(task(u, t));
        }
        page.add("task_list", tasks);
        page.addProperty("total_gold", coins);
        page.addProperty("base_principal", coins);
        return page;
    }

    /** Books today's interest once; false when it was booked already or comes to nothing. */
    private Object receiveInterest(JsonObject u) {
        long due = data.coins(u) * interestRate(u) / 10000;
        if (due <= 0 || doneToday(u, INTEREST, null)) {
            return result(false);
        }
        data.addCoins(u, due, "银行利息", INTEREST);
        return result(true);
    }

    /** Pays a task's reward once it is due (status 3); refused otherwise. */
    private Object claimTask(JsonObject u, String key) {
        JsonObject rule = null;
        for (JsonObject t : list(rules, "bank_tasks")) {
            rule = str(t, "task_key").equals(key) ? t : rule;
        }
        if (rule == null) {
            throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "任务不存在");
        }
        JsonObject task = task(u, rule);
        if (num(task, "status") != READY || num(task, "reward") <= 0) {
            if (key.equals("view_product") && num(task, "status") == WAIT) {
                throw new ApiServer.Refusal(NOT_DONE, "今天还没有阅读商品，去逛逛阅读商品后再来领取吧");
            }
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, num(task, "status") == COMPLETE ? "奖励已领取" : "任务还没完成");
        }
        long coins = num(task, "reward");
        switch (key) {
            case "sign_in":
                data.addCoins(u, coins, "每日签到", SIGN);
                break;
            case "open_box":
                openBox(u);
                break;
            case "interest":
                for (JsonObject o : unclaimedOrders(u)) {
                    data.addCoins(u, orderCoins(o), "购物存金币", TASK).addProperty("relate", str(o, "id"));
                }
                break;
            default:
                JsonObject f = data.addCoins(u, coins, str(rule, "title"), TASK);
                f.addProperty("task_key", key);
                f.addProperty("count", key.equals("invite_friend") ? coins / num(rule, "reward") : 1);
                break;
        }
        JsonObject o = new JsonObject();
        o.addProperty("coins", coins);
        o.addProperty("taskKey", key);
        return o;
    }

    // ---- gold exchange and withdraw -------------------------------------------------------

    private JsonObject products(JsonObject u) {
        long balance = data.coins(u), freeze = 0;
        for (JsonObject o : orders(u, 12)) {
            freeze += orderCoins(o);
        }
        JsonArray items = new JsonArray();
        for (JsonObject p : list(rules, "withdraw_products")) {
            JsonObject o = p.deepCopy();
            long price = num(p, "actual_price");
            o.addProperty("type", "cash");
            o.addProperty("can_click", balance + freeze >= price);
            o.addProperty("can_buy", balance >= price);
            o.addProperty("can_not_buy_msg", balance + freeze >= price ? "" : "还差" + (price - balance - freeze) + "金币");
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("balance", balance);
        o.addProperty("freeze", freeze);
        o.addProperty("content", str(rules, "withdraw_content"));
        o.add("products", items);
        return o;
    }

    /** Pays a withdraw product with coins; refused when the balance does not cover it. */
    private Object exchange(ApiServer.Call call) {
        for (JsonObject p : list(rules, "withdraw_products")) {
            if (num(p, "id") == call.number("product_id", -1)) {
                data.addCoins(call.user(), -num(p, "actual_price"), "金币兑现" + str(p, "name"), CASH);
                return result(true);
            }
        }
        throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "兑现商品不存在");
    }

    private BigDecimal withdrawMin() {
        return BigDecimal.valueOf(num(rules, "withdraw_min"));
    }

    private Object checkWithdraw(ApiServer.Call call) {
        JsonObject u = call.user();
        if (str(u, "alipay_account").isEmpty()) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "请先认证支付宝账号");
        }
        if (data.money(u).compareTo(withdrawMin()) < 0) {
            throw new ApiServer.Refusal(NOT_QUALIFIED, "最低提现" + withdrawMin() + "元");
        }
        return result(true);
    }

    /** Takes a whole number of yuan ("money") from the money balance to the bound Alipay account. */
    private Object withdraw(ApiServer.Call call) {
        checkWithdraw(call);
        long money = call.number("money", 0);
        if (money < withdrawMin().longValue()) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "最低提现" + withdrawMin() + "元");
        }
        data.addMoney(call.user(), BigDecimal.valueOf(money).negate(), "提现到支付宝 " + str(call.user(), "alipay_account"), WITHDRAW);
        return result(true);
    }

    private Object bindAlipay(ApiServer.Call call) {
        JsonObject u = call.user();
        String name = call.param("real_name"), idcard = call.param("idcard"), account = call.param("account");
        if (!str(u, "alipay_account").isEmpty()) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "已认证支付宝账号");
        }
        if (name.length() < 2 || (idcard.length() != 15 && idcard.length() != 18) || account.isEmpty()) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "认证信息不完整");
        }
        u.addProperty("real_name", name);
        u.addProperty("idcard", idcard);
        u.addProperty("alipay_account", account);
        return null;
    }
}
