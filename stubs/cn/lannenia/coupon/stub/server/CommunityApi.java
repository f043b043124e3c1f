/*
 * Part of the stand-in for the app's backend (see ApiServer): the community tab. "api/posts"
 * pages the posts of a type (1 daily hot, 2 materials) that are on show now, newest first, as
 * CommunityResult reads them; "api/posts/sharing" counts a share of a post and answers its share
 * text (a string).
 */
package cn.lannenia.coupon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static cn.lannenia.coupon.stub.server.ServerData.DAY;
import static cn.lannenia.coupon.stub.server.ServerData.list;
import static cn.lannenia.coupon.stub.server.ServerData.num;
import static cn.lannenia.coupon.stub.server.ServerData.str;

class CommunityApi {
    static void register(ApiServer server, ServerData data) {
        server.route("api/posts", call -> posts(data, call));
        server.route("api/posts/sharing", call -> {
            JsonObject post = post(data, call.number("id", 0));
            post.addProperty("shares", num(post, "shares") + 1);
            JsonObject product = data.productJson(data.product(num(post, "product")));
            return str(post, "text") + "\n" + str(product, "title") + " 券后价" + str(product, "zk_final_price")
                    + "元\n" + str(product, "product_url");
        });
    }

    private static JsonObject post(ServerData data, long id) {
        for (JsonObject p : list(data.root, "posts")) {
            if (num(p, "id") == id) {
                return p;
            }
        }
        throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "内容不存在");
    }

    /** The post's first (0) or end (1) day from its days, in ms. */
    private static long day(JsonObject post, int which) {
        return ServerData.dayStart() + post.getAsJsonArray("days").get(which).getAsLong() * DAY;
    }

    /** One page (page, size) of the posts of a type; total is how many the pages so far hold. */
    private static JsonObject posts(ServerData data, ApiServer.Call call) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject p : list(data.root, "posts")) {
            if (num(p, "type") == call.number("type", 1) && day(p, 0) <= ServerData.now() && ServerData.now() < day(p, 1)) {
                shown.add(p);
            }
        }
        shown.sort(Comparator.comparingLong(p -> -day(p, 0)));
        long size = Math.max(1, Math.min(call.number("size", 20), 100));
        long page = Math.max(1, call.number("page", 1));
        JsonArray content = new JsonArray();
        for (long i = (page - 1) * size; i < Math.min(shown.size(), page * size); i++) {
            content.add(postJson(data, shown.get((int) i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("page_index", page);
        o.addProperty("page_size", size);
        o.addProperty("total_page", (shown.size() + size - 1) / size);
        o.addProperty("total", (page - 1) * size + content.size());
        o.add("content", content);
        return o;
    }

    /** A post as CommunityBean reads it: its product, publisher, pictures and the remark to copy. */
    private static JsonObject postJson(ServerData data, JsonObject post) {
        long id = num(post, "id");
        JsonObject product = data.productJson(data.product(num(post, "product")));
        JsonObject publisher = data.user(num(post, "publisher"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("num_iid", num(product, "product_id"));
        o.addProperty("product_title", str(product, "title"));
        o.addProperty("product_url", str(product, "product_url"));
        o.addProperty("desc", str(post, "text"));
        o.addProperty("comment", "【" + str(product, "title") + "】券后价" + str(product, "zk_final_price")
                + "元，领" + str(product, "coupon_amount") + "元券再下单");
        o.addProperty("forecast_earnings", num(post, "type") == 1 ? str(product, "commission") : "");
        o.addProperty("share", String.valueOf(num(post, "shares")));
        o.addProperty("publisher_nickname", str(publisher, "nick_name"));
        o.addProperty("publisher_avatar", data.media("img", "avatar_" + num(publisher, "uid") + ".png"));
        o.addProperty("start_time", day(post, 0));
        o.addProperty("end_time", day(post, 1));
        JsonArray imgs = new JsonArray();
        for (int i = 1; i <= num(post, "pictures"); i++) {
            imgs.add(data.media("img", "post" + id + "_" + i + ".png"));
        }
        o.add("imgs", imgs);
        return o;
    }
}
