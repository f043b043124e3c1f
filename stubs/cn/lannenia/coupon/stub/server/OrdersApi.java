/*
 * Part of the stand-in for the app's backend (see ApiServer): the user's orders and the claim of
 * an order by its number ("api/auth/orders": OrderResultBean; with orderId: the claim), fans
 * ("api/auth/fans": FansData, "api/auth/fans/list", "api/auth/fans/search") and income
 * ("api/auth/money/brief/v2": IncomeDetail, "api/auth/money/flows/v2": IncomeListBean,
 * "api/auth/money/date" and "api/auth/money/month": IncomeReportListBean).
 *
 * Fans: the accounts (users, and the data's "fans") whose master_uid is the user are its direct
 * fans, their fans its indirect ones. An account joined with its first coin flow (the sign-up
 * reward) or, in the data's "fans", days_ago days ago.
 * Orders: an order belongs to its uid (0: nobody has claimed it). Its commission is the amount
 * times the product's commission_rate %: the buyer earns it, the buyer's master 30 % of it and
 * that one's master 10 %. Paid (12) and settled (3) orders earn, invalid ones (13) do not. A
 * settled order's earnings are in the money ledgers of those who earn them: in the data's flows,
 * and booked when a settled order is claimed.
 * Income: the detail is the money ledger; a day's or month's report adds up the orders made then
 * by the user and its fans (estimates); the brief takes the balance and the money that came in
 * from the ledger and the estimates from the reports. Days and months are UTC, as ServerData's.
 */
package cn.lannenia.coupon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static cn.lannenia.coupon.stub.server.ServerData.DAY;
import static cn.lannenia.coupon.stub.server.ServerData.dayStart;
import static cn.lannenia.coupon.stub.server.ServerData.list;
import static cn.lannenia.coupon.stub.server.ServerData.money;
import static cn.lannenia.coupon.stub.server.ServerData.now;
import static cn.lannenia.coupon.stub.server.ServerData.num;
import static cn.lannenia.coupon.stub.server.ServerData.str;

class OrdersApi {
    static final int SETTLED = 3, INVALID = 13;
    /** Money flow types of a settled order's earnings: the buyer's own and a master's (as in the data). */
    static final int OWN_ORDER = 5, FANS_ORDER = 3;
    /** What the buyer (0), its master (1) and that one's master (2) earn of the commission. */
    private static final BigDecimal[] SHARES = {BigDecimal.ONE, new BigDecimal("0.3"), new BigDecimal("0.1")};

    static void register(ApiServer server, ServerData data) {
        server.route("api/auth/orders", call -> call.params.containsKey("orderId")
                ? claim(data, call.user(), call.param("orderId")) : orders(data, call));
        server.route("api/auth/fans", call -> fans(data, call.user()));
        server.route("api/auth/fans/list", call -> page(call.number("type", 1) == 0 ? new ArrayList<>()
                : fansJson(data, call.user(), (int) call.number("type", 1)), call.number("page", 1), call.number("size", 20)));
        server.route("api/auth/fans/search", call -> search(data, call.user(), call.param("nick_name")));
        server.route("api/auth/money/brief/v2", call -> brief(data, call.user()));
        server.route("api/auth/money/flows/v2", call -> flows(data, call));
        server.route("api/auth/money/date", call -> reports(data, call, false));
        server.route("api/auth/money/month", call -> reports(data, call, true));
    }

    // ---- accounts and orders ----------------------------------------------------------------

    private static List<JsonObject> accounts(ServerData data) {
        List<JsonObject> all = list(data.root, "users");
        all.addAll(list(data.root, "fans"));
        return all;
    }

    private static JsonObject account(ServerData data, long uid) {
        for (JsonObject a : accounts(data)) {
            if (num(a, "uid") == uid) {
                return a;
            }
        }
        return null;
    }

    /** How far the account stands below u: 0 u itself, 1 a direct fan, 2 an indirect one; else -1. */
    private static int depth(ServerData data, JsonObject u, long uid) {
        for (int depth = 0; depth < SHARES.length && uid != 0; depth++) {
            if (uid == num(u, "uid")) {
                return depth;
            }
            JsonObject a = account(data, uid);
            uid = a == null ? 0 : num(a, "master_uid");
        }
        return -1;
    }

    private static long joined(ServerData data, JsonObject a) {
        long time = a.has("days_ago") ? dayStart() - num(a, "days_ago") * DAY + 8 * 60 * 60 * 1000 : now();
        for (JsonObject f : data.coinFlows(a)) {
            time = Math.min(time, num(f, "time"));
        }
        return time;
    }

    /** The orders, each with its time in ms (the data gives days_ago). */
    private static List<JsonObject> orders(ServerData data) {
        List<JsonObject> orders = list(data.root, "orders");
        for (JsonObject o : orders) {
            if (!o.has("time")) {
                o.addProperty("time", dayStart() - num(o, "days_ago") * DAY + 9 * 60 * 60 * 1000);
            }
        }
        return orders;
    }

    /** What the order earns the one standing depth above its buyer. */
    private static BigDecimal earning(ServerData data, JsonObject o, int depth) {
        if (num(o, "status") == INVALID) {
            return BigDecimal.ZERO;
        }
        BigDecimal commission = new BigDecimal(str(o, "amount"))
                .multiply(new BigDecimal(str(data.product(num(o, "product")), "commission_rate")))
                .movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
        return commission.multiply(SHARES[depth]).setScale(2, RoundingMode.HALF_UP);
    }

    private static LocalDate day(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneOffset.UTC).toLocalDate();
    }

    /** One page (from 1) of the items in the ListPagingBean shape. */
    private static JsonObject page(List<JsonObject> items, long page, long size) {
        size = Math.max(1, Math.min(size, 100));
        page = Math.max(1, page);
        JsonArray content = new JsonArray();
        for (long i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            content.add(items.get((int) i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("page_index", page);
        o.addProperty("page_size", size);
        o.addProperty("total", items.size());
        o.addProperty("total_page", (items.size() + size - 1) / size);
        o.add("content", content);
        return o;
    }

    private static void newestFirst(List<JsonObject> items, String timeKey) {
        items.sort(Comparator.comparingLong((JsonObject o) -> num(o, timeKey)).reversed());
    }

    // ---- orders ---------------------------------------------------------------------------

    /**
     * The orders of the user (type 0), its direct fans (1), all its fans (2) or all of them (-1),
     * of one status (1: any), made between start and end (ms), newest first.
     */
    private static JsonObject orders(ServerData data, ApiServer.Call call) {
        long type = call.number("type", -1), status = call.number("status", 1);
        long start = call.number("start", 0), end = call.number("end", Long.MAX_VALUE);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject o : orders(data)) {
            int depth = depth(data, call.user(), num(o, "uid"));
            long time = num(o, "time");
            if (depth >= 0 && (type == -1 || type == depth || type == 2 && depth > 0)
                    && (status == 1 || status == num(o, "status")) && time >= start && time <= end) {
                JsonObject p = data.product(num(o, "product"));
                JsonObject b = new JsonObject();
                b.addProperty("order_id", num(o, "id"));
                b.addProperty("product_id", num(p, "id"));
                b.addProperty("name", str(p, "title"));
                b.addProperty("photo", data.media("img", "p" + num(p, "id") + "_1.png"));
                b.addProperty("create_time", time);
                b.addProperty("earning_time", time);
                b.addProperty("status", num(o, "status"));
                b.addProperty("type", depth);
                b.addProperty("commission", num(o, "status") == INVALID ? "" : money(earning(data, o, depth)));
                shown.add(b);
            }
        }
        newestFirst(shown, "create_time");
        return page(shown, call.number("page", 1), call.number("size", 20));
    }

    /** An order nobody has claimed becomes the user's; a settled one books its earnings now. */
    private static JsonObject claim(ServerData data, JsonObject u, String id) {
        JsonObject order = null;
        for (JsonObject o : orders(data)) {
            if (str(o, "id").equals(id)) {
                order = o;
            }
        }
        if (order == null) {
            throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "未查询到该订单，请核对订单号");
        }
        if (num(order, "uid") != 0) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST,
                    num(order, "uid") == num(u, "uid") ? "该订单已归属到你的账号" : "该订单已被其他账号认领");
        }
        order.addProperty("uid", num(u, "uid"));
        JsonObject a = u;
        for (int depth = 0; depth < SHARES.length && a != null && num(order, "status") == SETTLED; depth++) {
            data.addMoney(a, earning(data, order, depth), depth == 0 ? "订单结算收益" : "好友下单收益",
                    depth == 0 ? OWN_ORDER : FANS_ORDER).addProperty("order", num(order, "id"));
            a = account(data, num(a, "master_uid"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        return result;
    }

    // ---- fans -----------------------------------------------------------------------------

    /** The user's fans of one type (1 direct, 2 indirect) as Fans reads them, the newest first. */
    private static List<JsonObject> fansJson(ServerData data, JsonObject u, int type) {
        List<JsonObject> fans = new ArrayList<>();
        for (JsonObject a : accounts(data)) {
            long uid = num(a, "uid");
            if (type > 0 && depth(data, u, uid) == type) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", uid);
                f.addProperty("accid", "wlsq" + uid);
                f.addProperty("avatar", data.media("img", "avatar_" + uid + ".png"));
                f.addProperty("nick_name", str(a, "nick_name"));
                f.addProperty("level", num(a, "level"));
                f.addProperty("invite_code", str(a, "invite_code"));
                f.addProperty("wx_account", str(a, "wx_account"));
                f.addProperty("create_time", joined(data, a));
                JsonObject master = account(data, num(a, "master_uid"));
                f.addProperty("inviter", master == null ? "" : str(master, "nick_name"));
                f.addProperty("relate", type == 1);
                int fansCount = 0;
                for (JsonObject b : accounts(data)) {
                    fansCount += depth(data, a, num(b, "uid")) == 1 ? 1 : 0;
                }
                f.addProperty("fans_count", fansCount);
                BigDecimal today = BigDecimal.ZERO, total = BigDecimal.ZERO;
                for (JsonObject o : orders(data)) {
                    if (num(o, "uid") == uid) {
                        total = total.add(earning(data, o, type));
                        today = day(num(o, "time")).equals(day(now())) ? today.add(earning(data, o, type)) : today;
                    }
                }
                f.addProperty("today_income", money(today));
                f.addProperty("total_income", money(total));
                fans.add(f);
            }
        }
        newestFirst(fans, "create_time");
        return fans;
    }

    private static int joinedToday(List<JsonObject> fans) {
        int n = 0;
        for (JsonObject f : fans) {
            n += day(num(f, "create_time")).equals(day(now())) ? 1 : 0;
        }
        return n;
    }

    /** The totals and the first page of each type of fans (FansData). */
    private static JsonObject fans(ServerData data, JsonObject u) {
        List<JsonObject> relate = fansJson(data, u, 1), common = fansJson(data, u, 2);
        JsonObject master = account(data, num(u, "master_uid"));
        JsonObject o = new JsonObject();
        o.addProperty("fans_count", relate.size() + common.size());
        o.addProperty("total_relate_fans", relate.size());
        o.addProperty("total_common_fans", common.size());
        o.addProperty("today_relate_fans", joinedToday(relate));
        o.addProperty("today_common_fans", joinedToday(common));
        o.addProperty("inviter", master == null ? "" : str(master, "nick_name"));
        o.add("relate_fans", page(relate, 1, 20).get("content"));
        o.add("common_fans", page(common, 1, 20).get("content"));
        o.addProperty("more_relate_fans", relate.size() > 20);
        o.addProperty("more_common_fans", common.size() > 20);
        return o;
    }

    /** The user's fans whose nick name holds the text. */
    private static JsonArray search(ServerData data, JsonObject u, String name) {
        if (name.isEmpty()) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "请输入粉丝昵称");
        }
        JsonArray found = new JsonArray();
        for (int type = 1; type <= 2; type++) {
            for (JsonObject f : fansJson(data, u, type)) {
                if (str(f, "nick_name").contains(name)) {
                    found.add(f);
                }
            }
        }
        return found;
    }

    // ---- income ---------------------------------------------------------------------------

    /** The report (IncomeReportBean) of the day, or of the month that starts on it. */
    private static JsonObject report(ServerData data, JsonObject u, LocalDate from, boolean monthly) {
        LocalDate to = monthly ? from.plusMonths(1) : from.plusDays(1);
        int selfNum = 0, friendNum = 0;
        BigDecimal self = BigDecimal.ZERO, friend = BigDecimal.ZERO;
        for (JsonObject o : orders(data)) {
            int depth = depth(data, u, num(o, "uid"));
            LocalDate day = day(num(o, "time"));
            if (depth >= 0 && !day.isBefore(from) && day.isBefore(to)) {
                if (depth == 0) {
                    selfNum++;
                    self = self.add(earning(data, o, 0));
                } else {
                    friendNum++;
                    friend = friend.add(earning(data, o, depth));
                }
            }
        }
        String label = from.format(DateTimeFormatter.ofPattern(monthly ? "yyyy-MM" : "yyyy-MM-dd"));
        JsonObject r = new JsonObject();
        r.addProperty("id", Long.parseLong(label.replace("-", "")));
        r.addProperty("uid", num(u, "uid"));
        r.addProperty("self_num", selfNum);
        r.addProperty("self_money", money(self));
        r.addProperty("friend_num", friendNum);
        r.addProperty("friend_money", money(friend));
        r.addProperty("count", money(self.add(friend)));
        r.addProperty(monthly ? "month" : "date", label);
        return r;
    }

    /** The reports of the days (yyyyMMdd) or months (yyyyMM) from start to end, the latest first. */
    private static JsonObject reports(ServerData data, ApiServer.Call call, boolean monthly) {
        List<JsonObject> reports = new ArrayList<>();
        try {
            String pattern = monthly ? "uuuuMM" : "uuuuMMdd";
            LocalDate start = monthly ? YearMonth.parse(call.param("start"), DateTimeFormatter.ofPattern(pattern)).atDay(1)
                    : LocalDate.parse(call.param("start"), DateTimeFormatter.ofPattern(pattern));
            LocalDate end = monthly ? YearMonth.parse(call.param("end"), DateTimeFormatter.ofPattern(pattern)).atDay(1)
                    : LocalDate.parse(call.param("end"), DateTimeFormatter.ofPattern(pattern));
            for (LocalDate d = end; !d.isBefore(start); d = monthly ? d.minusMonths(1) : d.minusDays(1)) {
                reports.add(report(data, call.user(), d, monthly));
            }
        } catch (DateTimeParseException e) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "日期格式错误");
        }
        return page(reports, call.number("page", 1), call.number("size", 20));
    }

    /** The money flows (IncomeItem) between start and end (ms): all, "income" or "expense", newest first. */
    private static JsonObject flows(ServerData data, ApiServer.Call call) {
        long start = call.number("start", 0), end = call.number("end", Long.MAX_VALUE);
        String type = call.param("type");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : data.moneyFlows(call.user())) {
            BigDecimal amount = new BigDecimal(str(f, "amount"));
            long time = num(f, "time");
            if (time >= start && time <= end && !(type.equals("income") && amount.signum() < 0)
                    && !(type.equals("expense") && amount.signum() >= 0)) {
                JsonObject i = new JsonObject();
                i.addProperty("create_time", time);
                i.addProperty("title", str(f, "title"));
                i.addProperty("amount", money(amount.abs()));
                i.addProperty("opt", amount.signum() < 0 ? 1 : 0);
                i.addProperty("is_first", firstOrder(data, num(f, "order")) ? 1 : 0);
                items.add(i);
            }
        }
        newestFirst(items, "create_time");
        return page(items, call.number("page", 1), call.number("size", 20));
    }

    /** True when the order is its buyer's first. */
    private static boolean firstOrder(ServerData data, long id) {
        JsonObject order = null;
        for (JsonObject o : orders(data)) {
            order = num(o, "id") == id ? o : order;
        }
        for (JsonObject o : orders(data)) {
            if (order != null && num(o, "uid") == num(order, "uid") && num(o, "time") < num(order, "time")) {
                return false;
            }
        }
        return order != null;
    }

    /** The summary (IncomeDetail): the ledger's balance and income, this and last month's estimates. */
    private static JsonObject brief(ServerData data, JsonObject u) {
        LocalDate today = day(now()), month = today.withDayOfMonth(1), lastMonth = month.minusMonths(1);
        BigDecimal income = BigDecimal.ZERO, settled = BigDecimal.ZERO;
        for (JsonObject f : data.moneyFlows(u)) {
            BigDecimal amount = new BigDecimal(str(f, "amount"));
            income = amount.signum() > 0 ? income.add(amount) : income;
        }
        for (JsonObject o : orders(data)) {
            int depth = depth(data, u, num(o, "uid"));
            LocalDate day = day(num(o, "time"));
            if (depth >= 0 && num(o, "status") == SETTLED && !day.isBefore(lastMonth) && day.isBefore(month)) {
                settled = settled.add(earning(data, o, depth));
            }
        }
        JsonObject thisMonthReport = report(data, u, month, true);
        JsonObject o = new JsonObject();
        o.addProperty("balance", money(data.money(u)));
        o.addProperty("income", money(income));
        o.addProperty("estimated", str(thisMonthReport, "count"));
        o.addProperty("yes_income", money(settled));
        o.addProperty("yes_estimated", str(report(data, u, lastMonth, true), "count"));
        o.add("date", report(data, u, today, false));
        o.add("month", thisMonthReport);
        return o;
    }
}
