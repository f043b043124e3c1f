/*
 * Part of the stand-in for the app's backend (see ApiServer): the data model loaded from
 * server-data.json, the state that requests change (users, tokens, verify codes), and the
 * shapes in which the app's beans read products, sellers, categories, ads and pages.
 */
package cn.lannenia.coupon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class ServerData {
    static final long DAY = 24L * 60 * 60 * 1000;
    private static final long CODE_LIFE = 5 * 60 * 1000;

    final JsonObject root;
    private final ApiServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();

    ServerData(ApiServer server) {
        this.server = server;
        try (Reader in = new InputStreamReader(
                ServerData.class.getResourceAsStream("server-data.json"), StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("server-data.json not on the class path", e);
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(key);
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The URL of a picture (or any file) that the server makes itself, under media/. */
    String media(String kind, String name) {
        return server.baseUrl() + "media/" + kind + "/" + name;
    }

    // ---- products ------------------------------------------------------------------------

    List<JsonObject> products() {
        return list(root, "products");
    }

    JsonObject product(long id) {
        for (JsonObject p : products()) {
            if (num(p, "id") == id) {
                return p;
            }
        }
        return null;
    }

    JsonObject seller(long id) {
        for (JsonObject s : list(root, "sellers")) {
            if (num(s, "id") == id) {
                return s;
            }
        }
        return null;
    }

    /** The top-level category that holds this category, or the category itself. */
    long parentCategory(long id) {
        for (JsonObject c : list(root, "categories")) {
            for (JsonObject child : list(c, "children")) {
                if (num(child, "id") == id) {
                    return num(c, "id");
                }
            }
        }
        return id;
    }

    BigDecimal finalPrice(JsonObject p) {
        BigDecimal price = new BigDecimal(str(p, "price"));
        return couponValid(p) && price.compareTo(new BigDecimal(str(p, "coupon_start_fee"))) >= 0
                ? price.subtract(new BigDecimal(str(p, "coupon"))) : price;
    }

    long couponEnd(JsonObject p) {
        return dayStart() + num(p, "coupon_days") * DAY;
    }

    boolean couponValid(JsonObject p) {
        return couponEnd(p) > now();
    }

    long listedTime(JsonObject p) {
        return dayStart() - num(p, "listed_days_ago") * DAY;
    }

    static long dayStart() {
        return now() / DAY * DAY;
    }

    /** A product as ProductRecordBean / ProductBean read it (prices as strings, times in ms). */
    JsonObject productJson(JsonObject p) {
        long id = num(p, "id");
        BigDecimal finalPrice = finalPrice(p);
        BigDecimal reserve = new BigDecimal(str(p, "reserve_price"));
        JsonObject o = new JsonObject();
        o.addProperty("product_id", id);
        o.addProperty("title", str(p, "title"));
        o.addProperty("picture", media("img", "p" + id + "_1.png"));
        o.addProperty("reserve_price", str(p, "reserve_price"));
        o.addProperty("zk_final_price", money(finalPrice));
        o.addProperty("zk_rate", finalPrice.multiply(BigDecimal.TEN)
                .divide(reserve, 1, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("coupon_amount", couponValid(p) ? str(p, "coupon") : "0");
        o.addProperty("coupon_info", "满" + str(p, "coupon_start_fee") + "元减" + str(p, "coupon") + "元");
        o.addProperty("coupon_start_fee", str(p, "coupon_start_fee"));
        o.addProperty("coupon_start_time", dayStart() - DAY);
        o.addProperty("coupon_end_time", couponEnd(p));
        o.addProperty("coupon_url", server.baseUrl() + "item.htm?id=" + id + "&coupon=1");
        o.addProperty("product_url", server.baseUrl() + "item.htm?id=" + id);
        o.addProperty("is_shipping", p.get("shipping").getAsBoolean());
        o.addProperty("volume", num(p, "volume"));
        JsonObject seller = seller(num(p, "seller"));
        o.addProperty("type", num(seller, "type"));
        o.addProperty("origin", 1);
        o.addProperty("state", "");
        o.addProperty("content_model", "{\"product_id\":" + id + "}");
        o.addProperty("commission", money(finalPrice.multiply(new BigDecimal(str(p, "commission_rate")))
                .movePointLeft(2)));
        o.addProperty("commission_rate", str(p, "commission_rate"));
        o.addProperty("has_video", p.get("video").getAsBoolean() ? 1 : 0);
        o.addProperty("seller", sellerJson(seller).toString());
        o.addProperty("desc", str(p, "desc"));
        if (p.has("gift")) {
            JsonObject gift = p.getAsJsonObject("gift").deepCopy();
            gift.addProperty("image", media("img", "gift_" + str(gift, "id") + ".png"));
            o.add("gift_info", gift);
        }
        return o;
    }

    /** A seller as SellerBean reads it: id, title, picture, type and its three scores. */
    JsonObject sellerJson(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(s, "id"));
        o.addProperty("title", str(s, "title"));
        o.addProperty("picture", media("img", "seller_" + num(s, "id") + ".png"));
        o.addProperty("type", num(s, "type"));
        JsonArray evaluate = new JsonArray();
        String[] titles = {"宝贝描述", "卖家服务", "物流服务"};
        JsonArray scores = s.getAsJsonArray("scores");
        for (int i = 0; i < titles.length; i++) {
            JsonObject e = new JsonObject();
            double score = scores.get(i).getAsDouble();
            e.addProperty("title", titles[i]);
            e.addProperty("score", score);
            e.addProperty("level_text", score >= 4.8 ? "高" : score >= 4.6 ? "平" : "低");
            evaluate.add(e);
        }
        o.add("evaluate", evaluate);
        return o;
    }

    /** One page of products in the ProductsBean / ProductListBean shape; page counts from 1. */
    JsonObject page(List<JsonObject> items, long page, long size) {
        size = Math.max(1, Math.min(size, 100));
        page = Math.max(1, page);
        int total = items.size();
        JsonArray content = new JsonArray();
        for (long i = (page - 1) * size; i < Math.min(total, page * size); i++) {
            content.add(productJson(items.get((int) i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("limit", size);
        o.addProperty("offset", (page - 1) * size);
        o.addProperty("total", total);
        o.addProperty("page_index", page);
        o.addProperty("total_page", (total + size - 1) / size);
        o.add("content", content);
        return o;
    }

    // ---- categories and ads --------------------------------------------------------------

    /** A category (and its children) as Category reads it. */
    JsonObject categoryJson(JsonObject c, int order) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(c, "id"));
        o.addProperty("name", str(c, "name"));
        o.addProperty("picture", media("img", "cat_" + num(c, "id") + ".png"));
        o.addProperty("order", order);
        o.addProperty("content_model", "{\"category_id\":" + num(c, "id") + "}");
        if (c.has("children")) {
            JsonArray children = new JsonArray();
            int i = 0;
            for (JsonObject child : list(c, "children")) {
                children.add(categoryJson(child, ++i));
            }
            o.add("children", children);
        }
        return o;
    }

    /**
     * An ad that is on show now and meant for this sex (0: everyone), as AdsBeanSub reads it
     * (content_model as a JSON string) or, with cmAsObject, as AdDexBean.ADBean reads it; null
     * when the ad is not on show. Times are in ms.
     */
    JsonObject adJson(JsonObject a, int dex, String key, int order, long sex, boolean cmAsObject, String iconQuery) {
        JsonArray days = a.getAsJsonArray("days");
        long start = dayStart() + days.get(0).getAsLong() * DAY;
        long stop = dayStart() + days.get(1).getAsLong() * DAY;
        long adSex = num(a, "sex");
        if (now() < start || now() >= stop || (adSex != 0 && sex > 0 && adSex != sex)) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", num(a, "id"));
        o.addProperty("title", str(a, "title"));
        o.addProperty("desc", str(a, "desc"));
        o.addProperty("icon", media("img", str(a, "icon")) + iconQuery);
        o.addProperty("action_url", str(a, "action"));
        o.addProperty("dex", dex);
        o.addProperty("key", key);
        o.addProperty("order", order);
        o.addProperty("sex", adSex);
        o.addProperty("status", 1);
        o.addProperty("start_time", start);
        o.addProperty("stop_time", stop);
        o.addProperty("limit_hour", num(a, "limit_hour"));
        o.addProperty("limit_view", num(a, "limit_view"));
        o.addProperty("start_color", str(a, "start_color"));
        o.addProperty("end_color", str(a, "end_color"));
        JsonObject cm = new JsonObject();
        cm.addProperty("ad_id", num(a, "id"));
        cm.addProperty("key", key);
        if (cmAsObject) {
            o.add("content_model", cm);
        } else {
            o.addProperty("content_model", cm.toString());
        }
        return o;
    }

    // ---- users, tokens, verify codes -----------------------------------------------------

    JsonObject user(long uid) {
        for (JsonObject u : list(root, "users")) {
            if (num(u, "uid") == uid) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByTel(String tel) {
        for (JsonObject u : list(root, "users")) {
            if (str(u, "tel").equals(tel)) {
                return u;
            }
        }
        return null;
    }

    /** A new account for a phone number that logs in for the first time. */
    JsonObject newUser(String tel) {
        long uid = 1001;
        for (JsonObject u : list(root, "users")) {
            uid = Math.max(uid, num(u, "uid") + 1);
        }
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("tel", tel);
        u.addProperty("nick_name", "用户" + tel.substring(tel.length() - 4));
        u.addProperty("sex", -1);
        u.addProperty("level", 1);
        u.addProperty("invite_code", Long.toString(uid * 7919, 36).toUpperCase());
        u.addProperty("alipay_account", "");
        u.addProperty("real_name", "");
        u.addProperty("master_uid", 0);
        u.addProperty("has_input", false);
        root.getAsJsonArray("users").add(u);
        return u;
    }

    // ---- ledgers: one coin ledger and one money ledger per user ---------------------------

    /** The user's coin flows, oldest first: amount (spent: negative), title, type, time in ms. */
    List<JsonObject> coinFlows(JsonObject u) {
        return flows(u, "coin_flows");
    }

    /** The user's money flows, oldest first: amount as a string (spent: negative), title, type, time. */
    List<JsonObject> moneyFlows(JsonObject u) {
        return flows(u, "money_flows");
    }

    long coins(JsonObject u) {
        long sum = 0;
        for (JsonObject f : coinFlows(u)) {
            sum += num(f, "amount");
        }
        return sum;
    }

    BigDecimal money(JsonObject u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject f : moneyFlows(u)) {
            sum = sum.add(new BigDecimal(str(f, "amount")));
        }
        return sum;
    }

    /** Books coins (negative: spends them); refused when the balance would fall below zero. */
    JsonObject addCoins(JsonObject u, long amount, String title, int type) {
        if (coins(u) + amount < 0) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "金币不足");
        }
        return book(u, "coin_flows", new JsonPrimitive(amount), title, type);
    }

    /** Books money (negative: spends it); refused when the balance would fall below zero. */
    JsonObject addMoney(JsonObject u, BigDecimal amount, String title, int type) {
        if (money(u).add(amount).signum() < 0) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "余额不足");
        }
        return book(u, "money_flows", new JsonPrimitive(money(amount)), title, type);
    }

    private JsonObject book(JsonObject u, String key, JsonPrimitive amount, String title, int type) {
        if (!u.has(key)) {
            u.add(key, new JsonArray());
        }
        JsonObject f = new JsonObject();
        f.add("amount", amount);
        f.addProperty("title", title);
        f.addProperty("type", type);
        f.addProperty("time", now());
        u.getAsJsonArray(key).add(f);
        return f;
    }

    /** A ledger's flows; those in the data file give days_ago and get their time from it. */
    private static List<JsonObject> flows(JsonObject u, String key) {
        List<JsonObject> flows = list(u, key);
        for (JsonObject f : flows) {
            if (!f.has("time")) {
                f.addProperty("time", dayStart() - num(f, "days_ago") * DAY + 10 * 60 * 60 * 1000);
            }
        }
        return flows;
    }

    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, num(user, "uid"));
        return token;
    }

    void dropToken(String token) {
        tokens.remove(token);
    }

    /** The user whose token this is; refused when the token is unknown or the uid is another's. */
    JsonObject userForToken(String token, long uid) {
        Long owner = tokens.get(token);
        if (owner == null || (uid != 0 && uid != owner)) {
            throw new ApiServer.Refusal(ApiServer.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return user(owner);
    }

    String issueCode(String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, new String[]{code, Long.toString(now() + CODE_LIFE)});
        return code;
    }

    /** True once for the code last sent to tel within its five minutes; the code is then used up. */
    boolean takeCode(String tel, String code) {
        String[] sent = codes.get(tel);
        if (sent == null || Long.parseLong(sent[1]) < now() || !sent[0].equals(code)) {
            return false;
        }
        codes.remove(tel);
        return true;
    }

    String verifyCodeFor(String tel) {
        String[] sent = codes.get(tel);
        return sent == null ? null : sent[0];
    }
}
