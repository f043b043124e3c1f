/*
 * Part of the stand-in for the app's backend (see ApiServer): the user's side beyond login. The
 * my tab ("api/pages?page=user", handed on by HomeApi: MyFragmentInfoBean) and the money brief
 * ("api/auth/money/brief": MoneyBriefData), both computed from the user's coin and money ledgers;
 * profile changes (POST "api/auth/user", answered by AuthApi with the changed account); the invite
 * code ("api/auth/invite/code" looks the inviter up, "api/auth/invite" makes them the master);
 * binding a phone (by a verify code), WeChat, Taobao and the Taobao publisher ids; the avatar
 * upload: "api/auth/upyun/image/cert" signs a policy for the bucket, and the bucket's upload URL
 * (UpYun's, re-hosted here by its path, the bucket) keeps the picture and serves it by its key.
 */
package cn.lannenia.coupon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static cn.lannenia.coupon.stub.server.ServerData.DAY;
import static cn.lannenia.coupon.stub.server.ServerData.dayStart;
import static cn.lannenia.coupon.stub.server.ServerData.list;
import static cn.lannenia.coupon.stub.server.ServerData.money;
import static cn.lannenia.coupon.stub.server.ServerData.num;
import static cn.lannenia.coupon.stub.server.ServerData.str;

class AccountApi {
    /** The coin flow type that the daily sign-in books (as in the data's ledgers). */
    static final int SIGN = 3;

    static final String BUCKET = "coupon-avatar";

    static void register(ApiServer server, ServerData data) {
        server.route("api/auth/money/brief", call -> brief(data, call.user()));
        server.route("api/auth/invite/code", call -> inviter(data, call));
        server.route("api/auth/invite", call -> {
            JsonObject inviter = inviter(data, call);
            if (call.user().get("has_input").getAsBoolean()) {
                throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "已经填写过邀请码");
            }
            call.user().addProperty("master_uid", num(inviter, "uid"));
            call.user().addProperty("has_input", true);
            return inviter;
        });
        server.route("api/auth/bind/tel", call -> {
            if (!data.takeCode(call.param("tel"), call.param("ticket"))) {
                throw new ApiServer.Refusal(ApiServer.WRONG_CODE, "验证码错误或已过期");
            }
            return bind(data, call.user(), "tel", call.param("tel"), "该手机号已绑定其他账号");
        });
        server.route("api/auth/bind/tb", call -> {
            bind(data, call.user(), "tb_openid", call.param("openid"), "该淘宝账号已绑定其他账号");
            call.user().addProperty("tb_open_sid", call.param("open_sid"));
            call.user().addProperty("tb_nick_name", call.param("nick_name"));
            call.user().addProperty("tb_avatar", call.param("avatar"));
            return null;
        });
        server.route("api/auth/bind/wx", call -> {
            String openId = call.param("open_id");
            if (call.param("access_token").isEmpty()) {
                throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "微信授权失败");
            }
            bind(data, call.user(), "wx_openid", openId, "该微信已绑定其他账号");
            call.user().addProperty("wx_nick_name", "微信用户" + openId.substring(Math.max(0, openId.length() - 4)));
            JsonObject o = new JsonObject();
            o.addProperty("nickName", str(call.user(), "wx_nick_name"));
            return o;
        });
        server.route("api/auth/bind/publisher", call -> {
            JsonObject u = call.user();
            if (call.param("session_key").isEmpty()) {
                throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "淘宝授权失败");
            }
            // one authorisation makes the user both a promoter (relation) and a member (special)
            u.addProperty("relation_id", String.valueOf(num(u, "uid") * 31));
            u.addProperty("relation_name", str(u, "nick_name"));
            u.addProperty("special_id", String.valueOf(num(u, "uid") * 37));
            u.addProperty("special_name", str(u, "nick_name"));
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("relation_id", str(u, "relation_id"));
            o.addProperty("relation_name", str(u, "relation_name"));
            o.addProperty("special_id", str(u, "special_id"));
            o.addProperty("sprcial_name", str(u, "special_name"));
            o.addProperty("create_time", ServerData.now());
            return o;
        });
        String secret = UUID.randomUUID().toString();
        server.route("api/auth/upyun/image/cert", call -> {
            long expire = ServerData.now() / 1000 + 30 * 60;
            JsonObject policy = new JsonObject();
            policy.addProperty("bucket", BUCKET);
            policy.addProperty("save-key", "/avatar/" + num(call.user(), "uid") + "/" + ServerData.now() + ".jpg");
            policy.addProperty("expiration", expire);
            String encoded = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject o = new JsonObject();
            o.addProperty("bucket", BUCKET);
            o.addProperty("expire", expire);
            o.addProperty("policy", encoded);
            o.addProperty("signature", sign(encoded, secret));
            return o;
        });
        Map<String, byte[]> files = new HashMap<>();
        server.route(BUCKET, call -> {
            if (files.containsKey(call.param("file"))) {
                return new ApiServer.Raw("image/jpeg", files.get(call.param("file")));
            }
            Map<String, byte[]> parts = multipart(call.raw);
            String policy = new String(parts.getOrDefault("policy", new byte[0]), StandardCharsets.UTF_8);
            if (!parts.containsKey("file") || !sign(policy, secret)
                    .equals(new String(parts.getOrDefault("signature", new byte[0]), StandardCharsets.UTF_8))) {
                throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "上传签名无效");
            }
            JsonObject p = new JsonParser().parse(
                    new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
            if (num(p, "expiration") < ServerData.now() / 1000) {
                throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "上传签名已过期");
            }
            files.put(str(p, "save-key"), parts.get("file"));
            JsonObject o = new JsonObject();
            o.addProperty("url", server.baseUrl() + BUCKET + "?file=" + str(p, "save-key"));
            return o;
        });
    }

    /** Applies the profile fields that a POST to api/auth/user carries: nick_name, sex, wx_account, avatar. */
    static void updateUser(JsonObject u, ApiServer.Call call) {
        if (call.params.containsKey("nick_name")) {
            String nick = call.param("nick_name");
            if (nick.isEmpty() || nick.length() > 20) {
                throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "昵称须为1到20个字");
            }
            u.addProperty("nick_name", nick);
        }
        if (call.params.containsKey("sex")) {
            if (!call.param("sex").matches("[01]")) {
                throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "性别不正确");
            }
            u.addProperty("sex", call.number("sex", 0));
        }
        for (String key : new String[]{"wx_account", "avatar"}) {
            if (call.params.containsKey(key)) {
                u.addProperty(key, call.param(key));
            }
        }
    }

    /** The user whose invite code the call names (InviteBean), refused when unknown or the caller's own. */
    private static JsonObject inviter(ServerData data, ApiServer.Call call) {
        for (JsonObject u : list(data.root, "users")) {
            if (str(u, "invite_code").equalsIgnoreCase(call.param("invite_code"))) {
                if (u == call.user()) {
                    throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "不能填写自己的邀请码");
                }
                JsonObject o = new JsonObject();
                o.addProperty("uid", num(u, "uid"));
                o.addProperty("nick_name", str(u, "nick_name"));
                o.addProperty("accid", "wlsq" + num(u, "uid"));
                o.addProperty("avatar", AuthApi.avatar(data, u));
                return o;
            }
        }
        throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "邀请码不存在");
    }

    /** Sets the user's key to value, refused when it is empty or another user's. */
    private static Object bind(ServerData data, JsonObject u, String key, String value, String taken) {
        if (value.isEmpty()) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "绑定信息不完整");
        }
        for (JsonObject other : list(data.root, "users")) {
            if (other != u && str(other, key).equals(value)) {
                throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, taken);
            }
        }
        u.addProperty(key, value);
        return null;
    }

    private static String sign(String policy, String secret) {
        return Media.md5((policy + "&" + secret).getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body by name; the body's first line is its boundary. */
    private static Map<String, byte[]> multipart(byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n");
        if (eol < 0) {
            return parts;
        }
        String boundary = "\r\n" + text.substring(0, eol);
        for (int start = eol + 2, end; (end = text.indexOf(boundary, start)) > 0; start = end + boundary.length() + 2) {
            int headerEnd = text.indexOf("\r\n\r\n", start);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"")
                    .matcher(text.substring(start, headerEnd));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headerEnd + 4, end));
            }
        }
        return parts;
    }

    /**
     * The my tab: the page's banners and tips, the money card and the sign-in box from the ledgers
     * of the signed-in user (acctk; a guest has empty ones). A token that is not valid is refused.
     */
    static JsonObject userPage(ServerData data, ApiServer.Call call) {
        JsonObject user = call.param("acctk").isEmpty() ? new JsonObject()
                : data.userForToken(call.param("acctk"), call.number("uid", 0));
        JsonObject page = data.root.getAsJsonObject("user_page");
        long sex = Math.max(0, num(user, "sex"));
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
    static JsonObject signBox(ServerData data, JsonObject u, JsonObject page) {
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
