/*
 * Part of the stand-in for the app's backend (see ApiServer): browsing products. Search
 * "api/search" (SearchResultPageBean) and its page "api/search/task" (SearchPageBean); the detail
 * "api/products" (ProductDetailBean, by product_id; an unknown id refused), similar products
 * "api/products/recommend" (a list of ProductBean), the buy and share link "api/products/tkurl"
 * (ProductDetailBean with the Taobao password tpwd); the user's collection and received coupons
 * "api/auth/products/action" (CollectBean, CollectPageBean, BooleanResult); the read-for-coins
 * countdown "api/auth/task/view_product/doing" (GoldDoneTaskResultBean); a seller's products
 * "api/products/seller"; the module pages "api/pages?page=tm|ms|zb|bc" (ModuleResultBean, handed
 * on by HomeApi) and their product pools "api/products/material" (ProductListBean).
 */
package cn.lannenia.coupon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static cn.lannenia.coupon.stub.server.ServerData.list;
import static cn.lannenia.coupon.stub.server.ServerData.num;
import static cn.lannenia.coupon.stub.server.ServerData.str;

class CatalogueApi {
    private static final int PAGE_SIZE = 20;
    /** The user's lists by action: 1 the collection, 2 the received coupons (product ids, newest last). */
    private static final String[] LISTS = {null, "collects", "coupons"};
    /** The module pages that "api/pages" hands on here. */
    static final List<String> MODULES = Arrays.asList("tm", "ms", "zb", "bc");

    static void register(ApiServer server, ServerData data) {
        server.route("api/search", call -> search(data, call));
        server.route("api/search/task", call -> searchPage(data));
        server.route("api/products", call -> detailJson(data, product(data, call), asker(data, call)));
        server.route("api/products/recommend", call -> similar(data, product(data, call)));
        server.route("api/products/tkurl", call -> tkUrl(data, call));
        server.route("api/auth/products/action", call -> productAction(data, call));
        server.route("api/auth/task/view_product/doing", call -> viewProduct(data, call));
        server.route("api/products/seller", call -> sellerProducts(data, call));
        server.route("api/products/material", call -> data.page(material(data, call.number("material_id", 0)),
                call.number("page", 1), call.number("size", PAGE_SIZE)));
    }

    /**
     * Products whose title or category names hold every word of keyword (a JSON body of
     * SearchParamsBean), narrowed by has_coupon, category_ids and start_price / end_price (after
     * coupon), ordered by sort_type (0 as listed, 1 by sales, 2 newest first, 3 by price; sort 1
     * rising, -1 falling), paged by page and size. labels are the sub-categories of the matches
     * that refine the keyword, categorys their top categories. Nothing matching the keyword: the
     * best sellers instead, with search false.
     */
    private static JsonObject search(ServerData data, ApiServer.Call call) {
        String keyword = call.param("keyword");
        List<String> words = Arrays.asList(keyword.trim().split("\\s+"));
        List<JsonObject> matches = new ArrayList<>();
        Set<String> labels = new LinkedHashSet<>();
        Map<Long, String> categories = new LinkedHashMap<>();
        for (JsonObject p : data.products()) {
            long category = num(p, "category");
            long parent = data.parentCategory(category);
            String text = str(p, "title") + " " + categoryName(data, category) + " " + categoryName(data, parent);
            boolean all = !keyword.trim().isEmpty();
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                matches.add(p);
                if (!words.contains(categoryName(data, category))) {
                    labels.add(categoryName(data, category));
                }
                categories.put(parent, categoryName(data, parent));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("search", !matches.isEmpty());
        if (matches.isEmpty()) {
            for (JsonObject p : data.products()) {
                if (data.couponValid(p)) {
                    matches.add(p);
                }
            }
            matches.sort(Comparator.comparingLong(p -> -num(p, "volume")));
        }
        List<String> categoryIds = Arrays.asList(call.param("category_ids").replaceAll("[\\[\\]\\s]", "").split(","));
        BigDecimal from = BigDecimal.valueOf(call.number("start_price", 0));
        BigDecimal to = BigDecimal.valueOf(call.number("end_price", 0));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : matches) {
            long category = num(p, "category");
            BigDecimal price = data.finalPrice(p);
            if ((!call.param("has_coupon").equals("true") || data.couponValid(p))
                    && (categoryIds.contains("") || categoryIds.contains(String.valueOf(category))
                    || categoryIds.contains(String.valueOf(data.parentCategory(category))))
                    && price.compareTo(from) >= 0 && (to.signum() <= 0 || price.compareTo(to) <= 0)) {
                found.add(p);
            }
        }
        long sortType = call.number("sort_type", 0);
        long direction = call.number("sort", 1) < 0 ? -1 : 1;
        if (sortType == 1) {
            found.sort(Comparator.comparingLong(p -> direction * num(p, "volume")));
        } else if (sortType == 2) {
            found.sort(Comparator.comparingLong(p -> -data.listedTime(p)));
        } else if (sortType == 3) {
            found.sort((a, b) -> (int) direction * data.finalPrice(a).compareTo(data.finalPrice(b)));
        }
        o.add("products", data.page(found, call.number("page", 1), call.number("size", PAGE_SIZE)));
        JsonArray labelArray = new JsonArray();
        labels.forEach(labelArray::add);
        o.add("labels", labelArray);
        JsonArray categoryArray = new JsonArray();
        for (Map.Entry<Long, String> c : categories.entrySet()) {
            JsonObject category = new JsonObject();
            category.addProperty("category_id", c.getKey());
            category.addProperty("category_name", c.getValue());
            categoryArray.add(category);
        }
        o.add("categorys", categoryArray);
        o.addProperty("has_coupon", call.param("has_coupon").equals("true"));
        return o;
    }

    private static String categoryName(ServerData data, long id) {
        for (JsonObject c : list(data.root, "categories")) {
            for (JsonObject each : list(c, "children")) {
                if (num(each, "id") == id) {
                    return str(each, "name");
                }
            }
            if (num(c, "id") == id) {
                return str(c, "name");
            }
        }
        return "";
    }

    /** The search page: its hot words and the dark word of the search box. */
    private static JsonObject searchPage(ServerData data) {
        JsonObject page = data.root.getAsJsonObject("search");
        JsonObject o = new JsonObject();
        o.add("hot_words", page.get("hot_words"));
        o.add("dark_words", page.get("dark_words"));
        return o;
    }

    /** Products like this one: its sub-category, then the rest of its top category, best sellers first. */
    private static JsonArray similar(ServerData data, JsonObject product) {
        long category = num(product, "category");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : data.products()) {
            if (p != product && data.parentCategory(num(p, "category")) == data.parentCategory(category)) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingLong(p -> (num(p, "category") == category ? -1L << 40 : 0) - num(p, "volume")));
        JsonArray a = new JsonArray();
        for (JsonObject p : out) {
            a.add(data.productJson(p));
        }
        return a;
    }

    /** A seller's products (seller_id), best sellers first, paged by page and size; an unknown seller refused. */
    private static JsonObject sellerProducts(ServerData data, ApiServer.Call call) {
        long seller = call.number("seller_id", 0);
        if (data.seller(seller) == null) {
            throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "店铺不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : data.products()) {
            if (num(p, "seller") == seller) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingLong(p -> -num(p, "volume")));
        return data.page(out, call.number("page", 1), call.number("size", PAGE_SIZE));
    }

    /**
     * A material (a product pool of the module pages) as its data names it: the products of a
     * category (top or sub), of Tmall sellers (seller_type), in the listed order or by sales
     * (sort "volume"); an unknown material refused. Gifts are claimed from the home feed and the
     * category lists, whose cards show them: the module lists have no gift card, so they are left out.
     */
    private static List<JsonObject> material(ServerData data, long id) {
        JsonObject material = null;
        for (JsonObject m : list(data.root, "materials")) {
            if (num(m, "id") == id) {
                material = m;
            }
        }
        if (material == null) {
            throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "素材不存在: " + id);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : data.products()) {
            long category = num(p, "category");
            if (!p.has("gift") && (!material.has("category") || num(material, "category") == category
                    || num(material, "category") == data.parentCategory(category))
                    && (!material.has("seller_type") || num(data.seller(num(p, "seller")), "type") == num(material, "seller_type"))) {
                out.add(p);
            }
        }
        if (str(material, "sort").equals("volume")) {
            out.sort(Comparator.comparingLong(p -> -num(p, "volume")));
        }
        return out;
    }

    /**
     * A module page as ModuleResultBean reads it: rcmd (title, banner, its materials as apis, the
     * category of its pool, topic modules), top_products (the pool's biggest coupons), mid_products
     * (its newest) and the first page of the pool.
     */
    static JsonObject modulePage(ServerData data, ApiServer.Call call) {
        String name = call.param("page");
        JsonObject module = data.root.getAsJsonObject("modules").getAsJsonObject(name);
        List<Long> materials = new ArrayList<>();
        for (JsonElement m : module.getAsJsonArray("materials")) {
            materials.add(m.getAsLong());
        }
        List<JsonObject> pool = material(data, materials.get(0));
        JsonObject rcmd = new JsonObject();
        rcmd.addProperty("id", MODULES.indexOf(name) + 1);
        rcmd.addProperty("title", str(module, "title"));
        rcmd.addProperty("banner", data.media("img", "module_" + name + "_banner.png") + "?w=750&h=300");
        rcmd.addProperty("order", MODULES.indexOf(name) + 1);
        rcmd.addProperty("status", 1);
        rcmd.addProperty("start_time", ServerData.dayStart() - ServerData.DAY);
        rcmd.addProperty("stop_time", ServerData.dayStart() + 30 * ServerData.DAY);
        rcmd.addProperty("pro_cat_id", pool.isEmpty() ? 0 : data.parentCategory(num(pool.get(0), "category")));
        JsonArray apis = new JsonArray();
        int order = 0;
        for (long id : materials) {
            for (JsonObject m : list(data.root, "materials")) {
                if (num(m, "id") == id) {
                    JsonObject api = new JsonObject();
                    api.addProperty("id", ++order);
                    api.addProperty("name", str(m, "name"));
                    api.addProperty("material_id", id);
                    api.addProperty("page_size", PAGE_SIZE);
                    api.addProperty("page_count", (material(data, id).size() + PAGE_SIZE - 1) / PAGE_SIZE);
                    api.addProperty("order", order);
                    api.addProperty("content_model", "{\"material_id\":" + id + "}");
                    apis.add(api);
                }
            }
        }
        rcmd.add("apis", apis);
        JsonArray modules = new JsonArray();
        order = 0;
        for (JsonObject m : list(module, "modules")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", ++order);
            o.addProperty("order", order);
            o.addProperty("style", num(m, "style"));
            o.addProperty("title", str(m, "title"));
            o.addProperty("content_model", "{}");
            JsonArray topics = new JsonArray();
            int position = 0;
            for (JsonObject t : list(m, "topics")) {
                JsonObject topic = new JsonObject();
                topic.addProperty("id", order * 100 + position);
                topic.addProperty("position", position++);
                topic.addProperty("name", str(t, "name"));
                topic.addProperty("cover", data.media("img", "topic_" + str(t, "name").hashCode() + ".png"));
                topic.add("pro_cat_ids", t.get("categories"));
                topic.addProperty("content_model", "{\"pro_cat_ids\":" + t.get("categories") + "}");
                topics.add(topic);
            }
            o.add("topics", topics);
            modules.add(o);
        }
        rcmd.add("modules", modules);
        JsonObject o = new JsonObject();
        o.add("rcmd", rcmd);
        List<JsonObject> byCoupon = new ArrayList<>(pool);
        byCoupon.sort((a, b) -> new BigDecimal(str(b, "coupon")).compareTo(new BigDecimal(str(a, "coupon"))));
        if (num(module, "top") > 0) {
            o.add("top_products", data.page(byCoupon, 1, num(module, "top")).get("content"));
        }
        if (num(module, "mid") > 0) {
            List<JsonObject> newest = new ArrayList<>(pool);
            newest.sort(Comparator.comparingLong(p -> -data.listedTime(p)));
            o.add("mid_products", data.page(newest, 1, num(module, "mid")).get("content"));
        }
        o.add("products", data.page(pool, 1, PAGE_SIZE));
        return o;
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

    /** The user's products whose read-for-coins coins were granted today. */
    private static List<Long> readToday(JsonObject user) {
        List<Long> out = new ArrayList<>();
        for (JsonObject r : list(user, "read_products")) {
            if (num(r, "time") >= ServerData.dayStart()) {
                out.add(num(r, "product"));
            }
        }
        return out;
    }

    /** A countdown task of time_len seconds, handed out now and kept as the user's view_task. */
    private static JsonObject newTask(JsonObject user, JsonObject rule) {
        JsonObject task = new JsonObject();
        long seq = num(user, "view_tasks") + 1;
        user.addProperty("view_tasks", seq);
        task.addProperty("task_id", num(user, "uid") * 100000 + seq);
        task.addProperty("time_len", num(rule, "time_len"));
        task.addProperty("timestamp", ServerData.now());
        user.add("view_task", task);
        return task;
    }

    /**
     * The read-for-coins countdown of a product (info_id). Without task_id it starts: a task of
     * time_len seconds. With the task_id and timestamp handed out, once that time has passed, it
     * books the product's coins (ServerData.addCoins) and hands out the next task while the day's
     * limit allows. Refused when this product's coins were granted today or the day's limit of
     * rewarded products is reached.
     */
    private static JsonObject viewProduct(ServerData data, ApiServer.Call call) {
        JsonObject user = call.user();
        JsonObject rule = data.root.getAsJsonObject("view_product");
        JsonObject product = data.product(call.number("info_id", 0));
        if (product == null) {
            throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "商品不存在或已下架");
        }
        long id = num(product, "id");
        List<Long> read = readToday(user);
        if (read.contains(id)) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "今天已领过这件商品的浏览奖励");
        }
        if (read.size() >= num(rule, "daily_limit")) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "今天的浏览奖励已领完");
        }
        if (call.param("task_id").isEmpty()) {
            return newTask(user, rule);
        }
        JsonObject task = user.getAsJsonObject("view_task");
        if (task == null || num(task, "task_id") != call.number("task_id", 0)
                || num(task, "timestamp") != call.number("timestamp", 0)) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "浏览任务不存在");
        }
        if (ServerData.now() < num(task, "timestamp") + num(task, "time_len") * 1000) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "浏览时间不足");
        }
        user.remove("view_task");
        long coins = num(rule, "coins");
        data.addCoins(user, coins, "浏览商品奖励", 2);
        JsonObject r = new JsonObject();
        r.addProperty("product", id);
        r.addProperty("time", ServerData.now());
        if (!user.has("read_products")) {
            user.add("read_products", new JsonArray());
        }
        user.getAsJsonArray("read_products").add(r);
        JsonObject o = new JsonObject();
        o.addProperty("coins", coins);
        o.addProperty("times", read.size() + 1);
        if (read.size() + 1 < num(rule, "daily_limit")) {
            o.add("next_task", newTask(user, rule));
        }
        return o;
    }
}
