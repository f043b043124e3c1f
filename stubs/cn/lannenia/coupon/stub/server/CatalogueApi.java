/*
 * Part of the stand-in for the app's backend (see ApiServer): browsing products. The detail
 * "api/products" (ProductDetailBean, by product_id; an unknown id refused), the buy and
 * share link "api/products/tkurl" (ProductDetailBean with the Taobao password tpwd) and the
 * user's collection and received coupons "api/auth/products/action" (CollectBean, CollectPageBean,
 * BooleanResult).
 */
package cn.lannenia.coupon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static cn.lannenia.coupon.stub.server.ServerData.num;
import static cn.lannenia.coupon.stub.server.ServerData.str;

class CatalogueApi {
    private static final int PAGE_SIZE = 20;
    /** The user's lists by action: 1 the collection, 2 the received coupons (product ids, newest last). */
    private static final String[] LISTS = {null, "collects", "coupons"};

    static void register(ApiServer server, ServerData data) {
        server.route("api/products", call -> detailJson(data, product(data, call), asker(data, call)));
        server.route("api/products/tkurl", call -> tkUrl(data, call));
        server.route("api/auth/products/action", call -> productAction(data, call));
    }

    /** The product that the call names by product_id; refused when there is none. */
    private static JsonObject product(ServerData data, ApiServer.Call call) {
        JsonObject p = data.product(call.number("product_id", 0));
        if (p == null) {
            throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "商品不存在或已下架");
        }
        return p;
    }

    /** The logged-in user that a call outside api/auth/ comes from (acctk), or null. */
    private static JsonObject asker(ServerData data, ApiServer.Call call) {
        try {
            return call.param("acctk").isEmpty() ? null : data.userForToken(call.param("acctk"), call.number("uid", 0));
        } catch (ApiServer.Refusal loggedOut) {
            return null;
        }
    }

    /** The Taobao password of a product for a user (0: nobody): "￥TK" + the id in base 36 + a check. */
    static String tpwd(long productId, long uid) {
        return "￥TK" + Long.toString(productId, 36).toUpperCase()
                + Media.md5((productId + ":" + uid).getBytes(StandardCharsets.UTF_8)).substring(0, 6) + "￥";
    }

    /** A product as ProductDetail reads it: the list shape, the seller as an object, its media. */
    static JsonObject detailJson(ServerData data, JsonObject p, JsonObject user) {
        long id = num(p, "id");
        JsonObject o = data.productJson(p);
        o.add("seller", data.sellerJson(data.seller(num(p, "seller"))));
        o.addProperty("is_expire", !data.couponValid(p));
        o.addProperty("vip_commssion", str(o, "commission"));
        JsonArray images = new JsonArray();
        JsonArray pics = new JsonArray();
        for (int i = 1; i <= num(p, "pictures"); i++) {
            images.add(data.media("img", "p" + id + "_" + i + ".png"));
            JsonObject pic = new JsonObject();
            pic.addProperty("url", data.media("img", "p" + id + "_detail_" + i + ".png") + "?w=750&h=1000");
            pic.addProperty("w", 750);
            pic.addProperty("h", 1000);
            pics.add(pic);
        }
        o.add("images", images);
        o.add("pics", pics);
        if (p.get("video").getAsBoolean()) {
            JsonObject video = new JsonObject();
            video.addProperty("cover", data.media("img", "p" + id + "_1.png"));
            video.addProperty("url", data.media("video", "p" + id + ".mp4"));
            o.add("video", video);
        }
        o.addProperty("is_col", user != null && ids(user, LISTS[1]).contains(id) ? 1 : 0);
        o.addProperty("share_url", o.get("product_url").getAsString() + (user == null ? "" : "&uid=" + num(user, "uid")));
        return o;
    }

    /**
     * The buy (action 2) or share (action 0) link of a product: its detail with the Taobao
     * password, the share page and, when has_coupon is 1 and the coupon holds, the coupon page.
     */
    private static JsonObject tkUrl(ServerData data, ApiServer.Call call) {
        JsonObject p = product(data, call);
        JsonObject user = asker(data, call);
        JsonObject o = detailJson(data, p, user);
        if (call.number("has_coupon", 0) != 1 || !data.couponValid(p)) {
            o.addProperty("coupon_url", "");
        }
        o.addProperty("tpwd", tpwd(num(p, "id"), user == null ? 0 : num(user, "uid")));
        o.addProperty("origin", call.number("origin", 1));
        return o;
    }

    /** The product ids on one of the user's lists, oldest first. */
    private static List<Long> ids(JsonObject user, String list) {
        List<Long> out = new ArrayList<>();
        if (user.has(list)) {
            for (JsonElement e : user.getAsJsonArray(list)) {
                out.add(e.getAsLong());
            }
        }
        return out;
    }

    /**
     * The user's lists by action (1 the collection, 2 the received coupons). Without a product:
     * one page of the list, newest first (page_no, page_size). With product_id: POST (the detail's
     * collect, JSON body) puts it on the list, GET (the detail's un-collect) and PUT (the list's
     * long-press removal) take it off.
     */
    private static JsonObject productAction(ServerData data, ApiServer.Call call) {
        long action = call.number("action", 0);
        if (action != 1 && action != 2) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "不支持的操作: " + call.param("action"));
        }
        JsonObject user = call.user();
        String list = LISTS[(int) action];
        List<Long> ids = ids(user, list);
        JsonObject o = new JsonObject();
        if (call.param("product_id").isEmpty()) {
            List<JsonObject> products = new ArrayList<>();
            for (int i = ids.size() - 1; i >= 0; i--) {
                products.add(data.product(ids.get(i)));
            }
            o = data.page(products, call.number("page_no", 1), call.number("page_size", PAGE_SIZE));
            o.addProperty("page_size", o.get("limit").getAsLong());
            return o;
        }
        Long id = num(product(data, call), "id");
        boolean had = ids.remove(id);
        if (call.method.equals("POST")) {
            ids.add(id);
        }
        JsonArray stored = new JsonArray();
        for (Long each : ids) {
            stored.add(each);
        }
        user.add(list, stored);
        o.addProperty("result", call.method.equals("POST") || had);
        return o;
    }
}
