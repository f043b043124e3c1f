/*
 * Part of the stand-in for the app's backend (see ApiServer): the user's side beyond login. The
 * my tab ("api/pages?page=user", handed on by HomeApi: MyFragmentInfoBean) and the money brief
 * ("api/auth/money/brief": MoneyBriefData), both computed from the user's coin and money ledgers.
 */
package cn.lannenia.coupon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;

import static cn.lannenia.coupon.stub.server.ServerData.DAY;
import static cn.lannenia.coupon.stub.server.ServerData.dayStart;
import static cn.lannenia.coupon.stub.server.ServerData.list;
import static cn.lannenia.coupon.stub.server.ServerData.money;
import static cn.lannenia.coupon.stub.server.ServerData.num;
import static cn.lannenia.coupon.stub.server.ServerData.str;

class AccountApi {
    /** The coin flow type that the daily sign-in books (as in the data's ledgers). */
    static final int SIGN = 3;

    static void register(ApiServer server, ServerData data) {
        server.route("api/auth/money/brief", call -> brief(data, call.user()));
    }

    /**
     * The my tab: the page's banners and tips for everyone; for a signed-in user (acctk) also the
     * money card and the sign-in box from the ledgers. A token that is not valid is refused.
     */
    static JsonObject userPage(ServerData data, ApiServer.Call call) {
        JsonObject user = call.param("acctk").isEmpty() ? null
                : data.userForToken(call.param("acctk"), call.number("uid", 0));
        JsonObject page = data.root.getAsJsonObject("user_page");
        long sex = user == null ? 0 : Math.max(0, num(user, "sex"));
        JsonObject o = new JsonObject();
        for (String key : new String[]{"banners", "tips"}) {
            JsonArray ads = new JsonArray();
            int order = 0;
            for (JsonObject ad : list(page, key)) {
                JsonObject shown = data.adJson(ad, (int) num(page, "dex"), key, ++order, sex, false, "");
                if (shown != null) {
                    ads.add(shown);
                }
            }
            o.add(key, ads);
        }
        if (user != null) {
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            JsonObject m = new JsonObject();
            m.addProperty("balance", money(data.money(user)));
            m.addProperty("day_profit", money(income(data, user, today, today.plusDays(1))));
            m.addProperty("month_profit", money(income(data, user, today.withDayOfMonth(1), today.plusDays(1))));
            BigDecimal lastMonth = income(data, user, today.withDayOfMonth(1).minusMonths(1), today.withDayOfMonth(1));
            m.addProperty("last_month_actual", money(lastMonth));
            m.addProperty("last_month_estimate", money(lastMonth));
            m.addProperty("total_gold", data.coins(user));
            o.add("user_money_info", m);
            o.add("box", signBox(data, user, page));
        }
        return o;
    }

    /** Money that came in (positive flows) from the first day up to, not including, the last. */
    private static BigDecimal income(ServerData data, JsonObject u, LocalDate from, LocalDate to) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject f : data.moneyFlows(u)) {
            BigDecimal amount = new BigDecimal(str(f, "amount"));
            LocalDate day = Instant.ofEpochMilli(num(f, "time")).atZone(ZoneOffset.UTC).toLocalDate();
            if (amount.signum() > 0 && !day.isBefore(from) && day.isBefore(to)) {
                sum = sum.add(amount);
            }
        }
        return sum;
    }

    /**
     * The sign-in box: signed today when a sign-in flow was booked today; the days signed in a
     * row up to today; tomorrow's coins from the page's sign_coins, by the day of the row it
     * would be (the last one for longer rows).
     */
    private static JsonObject signBox(ServerData data, JsonObject u, JsonObject page) {
        long today = dayStart();
        boolean signedToday = signed(data, u, today);
        int days = signedToday ? 1 : 0;
        while (signed(data, u, today - days * DAY - (signedToday ? 0 : DAY))) {
            days++;
        }
        JsonArray coins = page.getAsJsonArray("sign_coins");
        JsonObject box = new JsonObject();
        box.addProperty("has_checkin", signedToday);
        box.addProperty("checkin_days", days);
        box.addProperty("tomorrow_coin", coins.get(Math.min(days, coins.size() - 1)).getAsInt());
        return box;
    }

    private static boolean signed(ServerData data, JsonObject u, long day) {
        for (JsonObject f : data.coinFlows(u)) {
            if (num(f, "type") == SIGN && num(f, "time") >= day && num(f, "time") < day + DAY) {
                return true;
            }
        }
        return false;
    }

    /** The money brief (MoneyBriefData): balances and coin sums, all from the user's ledgers. */
    static JsonObject brief(ServerData data, JsonObject u) {
        long today = 0, yesterday = 0, earned = 0, spent = 0;
        for (JsonObject f : data.coinFlows(u)) {
            long amount = num(f, "amount"), time = num(f, "time");
            if (amount > 0) {
                earned += amount;
                today += time >= dayStart() ? amount : 0;
                yesterday += time >= dayStart() - DAY && time < dayStart() ? amount : 0;
            } else {
                spent -= amount;
            }
        }
        BigDecimal in = BigDecimal.ZERO;
        for (JsonObject f : data.moneyFlows(u)) {
            BigDecimal amount = new BigDecimal(str(f, "amount"));
            in = amount.signum() > 0 ? in.add(amount) : in;
        }
        LocalDate day = LocalDate.now(ZoneOffset.UTC).minusDays(1);
        JsonObject o = new JsonObject();
        o.addProperty("gold_balance", data.coins(u));
        o.addProperty("today_gold", today);
        o.addProperty("yesterday_gold", yesterday);
        o.addProperty("total_gold", earned);
        o.addProperty("exchange_gold", spent);
        o.addProperty("gold_balance_desc", "");
        o.addProperty("money_balance", money(data.money(u)));
        o.addProperty("money_balance_desc", "");
        o.addProperty("total_money_income", money(in));
        o.addProperty("yesterday_money_income", money(income(data, u, day, day.plusDays(1))));
        o.addProperty("yesterday_money_desc", "");
        o.addProperty("rate_desc", "");
        return o;
    }
}
