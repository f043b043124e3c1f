/*
 * Part of the stand-in for the app's backend (see ApiServer): what the app's start and home tab
 * ask for. "api/pages" (page=index: MainPageSub; page=category: TabCategoryBean, the category
 * tab), "api/products/category" (ProductListBean),
 * "api/products/like" (LikeProductsBean), "api/ad/adspool" (a list of AdDexBean), the update
 * check "api/ckver/v1" (UpdateBean), the static config "apis/sq-missile.json" (StaticUpdateInfo),
 * the city lookup "calendar/api/city" (a list of CityBean) and the copied-code lookup
 * "api/search/password" (TaoKouLingProduct).
 */
package cn.lannenia.coupon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static cn.lannenia.coupon.stub.server.ServerData.list;
import static cn.lannenia.coupon.stub.server.ServerData.num;
import static cn.lannenia.coupon.stub.server.ServerData.str;

class HomeApi {
    private static final int PAGE_SIZE = 20;

    static void register(ApiServer server, ServerData data) {
        server.route("api/pages", call -> call.param("page").equals("user") ? AccountApi.userPage(data, call)
                : CatalogueApi.MODULES.contains(call.param("page")) ? CatalogueApi.modulePage(data, call)
                : mainPage(data, call));
        server.route("api/products/category", call -> categoryFeed(data, call));
        server.route("api/products/like", call -> data.page(likeFeed(data, !call.param("page").isEmpty()),
                call.number("page", 1), call.number("size", PAGE_SIZE)));
        server.route("api/ad/adspool", call -> adsPool(data, call));
        server.route("api/ckver/v1", call -> update(data, call));
        server.route("apis/sq-missile.json", call -> staticConfig(data));
        server.route("calendar/api/city", call -> cities(data, call));
        server.route("api/search/password", call -> password(data, call.param("password")));
    }

    /** The sex of the asking user (by uid) that ads are chosen for; 0 when unknown. */
    private static long sex(ServerData data, ApiServer.Call call) {
        JsonObject user = data.user(call.number("uid", 0));
        return user == null ? 0 : Math.max(0, num(user, "sex"));
    }

    private static JsonObject mainPage(ServerData data, ApiServer.Call call) {
        JsonObject page = data.root.getAsJsonObject("pages").getAsJsonObject(call.param("page"));
        if (page == null) {
            throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "页面不存在: " + call.param("page"));
        }
        int dex = (int) num(page, "dex");
        JsonArray layouts = new JsonArray();
        for (JsonObject block : list(page, "layout")) {
            JsonArray ads = new JsonArray();
            int order = 0;
            for (JsonObject ad : list(block, "ads")) {
                JsonObject shown = data.adJson(ad, dex, str(block, "key"), ++order, sex(data, call), false, "");
                if (shown != null) {
                    ads.add(shown);
                }
            }
            JsonObject layout = new JsonObject();
            layout.addProperty("key", str(block, "key"));
            layout.add("ads", ads);
            layouts.add(layout);
        }
        JsonObject ads = new JsonObject();
        ads.addProperty("dex", dex);
        ads.add("layout", layouts);
        JsonArray categories = new JsonArray();
        int order = 0;
        for (JsonObject c : list(data.root, "categories")) {
            categories.add(data.categoryJson(c, ++order));
        }
        JsonObject o = new JsonObject();
        o.add("ads", ads);
        o.add("products", data.page(likeFeed(data, true), 1, PAGE_SIZE));
        o.add("categories", categories);
        o.add("dark_words", page.get("dark_words"));
        return o;
    }

    /**
     * "Guess you like": products whose coupon still holds, the best sellers first. Gifts (claimed
     * from the home feed, which pages this list) are left out of the unpaged list that other
     * screens show under their own (the collection page), whose rows have no gift kind.
     */
    private static List<JsonObject> likeFeed(ServerData data, boolean withGifts) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : data.products()) {
            if (data.couponValid(p) && (withGifts || !p.has("gift"))) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingLong(p -> -num(p, "volume")));
        return out;
    }

    /**
     * Products of the categories in category_id (comma-separated; a top-level id takes in its
     * children), ordered by sort_type: 0 as listed, 1 by sales, 2 newest first, 3 by price after
     * coupon (sort 1 rising, -1 falling). Paged by page_no and page_size.
     */
    private static JsonObject categoryFeed(ServerData data, ApiServer.Call call) {
        List<String> ids = Arrays.asList(call.param("category_id").split("\\s*,\\s*"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : data.products()) {
            long category = num(p, "category");
            if (ids.contains(String.valueOf(category))
                    || ids.contains(String.valueOf(data.parentCategory(category)))) {
                out.add(p);
            }
        }
        long sortType = call.number("sort_type", 0);
        if (sortType == 1) {
            out.sort(Comparator.comparingLong(p -> -num(p, "volume")));
        } else if (sortType == 2) {
            out.sort(Comparator.comparingLong(p -> -data.listedTime(p)));
        } else if (sortType == 3) {
            long direction = call.number("sort", 1) < 0 ? -1 : 1;
            out.sort((a, b) -> (int) direction * data.finalPrice(a).compareTo(data.finalPrice(b)));
        }
        return data.page(out, call.number("page_no", 1), call.number("page_size", PAGE_SIZE));
    }

    /**
     * The ads of each asked-for position (dex "4,7"): per position its slots (key, page_size,
     * ads). Full-screen pictures are sized for the screen's resolution_ratio (height / width).
     */
    private static JsonArray adsPool(ServerData data, ApiServer.Call call) {
        double ratio = 16.0 / 9;
        try {
            ratio = Double.parseDouble(call.param("resolution_ratio"));
        } catch (NumberFormatException keepDefault) {
            // a 16:9 screen
        }
        String fullScreen = "?w=720&h=" + Math.round(720 * ratio);
        JsonObject pool = data.root.getAsJsonObject("adspool");
        JsonArray out = new JsonArray();
        for (String dexText : call.param("dex").split("\\s*,\\s*")) {
            if (!pool.has(dexText)) {
                continue;
            }
            int dex = Integer.parseInt(dexText);
            JsonArray layouts = new JsonArray();
            for (JsonObject slot : list(pool, dexText)) {
                String key = str(slot, "key");
                JsonArray ads = new JsonArray();
                int order = 0;
                for (JsonObject ad : list(slot, "ads")) {
                    JsonObject shown = data.adJson(ad, dex, key, ++order, sex(data, call), true,
                            key.equals("full_screen") ? fullScreen : "");
                    if (shown != null) {
                        ads.add(shown);
                    }
                }
                JsonObject layout = new JsonObject();
                layout.addProperty("key", key);
                layout.addProperty("page_size", num(slot, "page_size"));
                layout.add("ads", ads);
                layouts.add(layout);
            }
            JsonObject position = new JsonObject();
            position.addProperty("dex", dex);
            position.add("layout", layouts);
            out.add(position);
        }
        return out;
    }

    /** The newest release of the asking package (pkg) for its device (dev). */
    private static JsonObject update(ServerData data, ApiServer.Call call) {
        JsonObject newest = null;
        for (JsonObject r : list(data.root, "releases")) {
            if (str(r, "pkg").equals(call.param("pkg")) && str(r, "device").equals(call.param("dev"))
                    && (newest == null || num(r, "vercode") > num(newest, "vercode"))) {
                newest = r;
            }
        }
        if (newest == null) {
            throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "没有该应用的版本信息");
        }
        String file = str(newest, "pkg") + "-" + str(newest, "vername") + ".apk";
        JsonObject o = newest.deepCopy();
        o.remove("released_days_ago");
        o.addProperty("channel", call.param("channel"));
        o.addProperty("epid", call.param("epid"));
        o.addProperty("timeStamp", ServerData.now() - num(newest, "released_days_ago") * ServerData.DAY);
        o.addProperty("fileUrl", data.media("file", file));
        o.addProperty("fileType", "apk");
        o.addProperty("md5", Media.md5(Media.file(file)));
        return o;
    }

    /**
     * StaticUpdateInfo: imgscale (how to ask this server for a smaller picture), detailspage,
     * taokouling, sqtask and tips.
     */
    private static JsonObject staticConfig(ServerData data) {
        JsonObject config = data.root.getAsJsonObject("static").deepCopy();
        JsonArray sizes = new JsonArray();
        for (JsonElement size : config.remove("imgscale_sizes").getAsJsonArray()) {
            JsonObject rule = new JsonObject();
            rule.addProperty(size.getAsString(), "?w=" + size.getAsString());
            sizes.add(rule);
        }
        JsonObject scale = new JsonObject();
        scale.addProperty("url", data.media("img", ""));
        scale.add("size", sizes);
        JsonArray imgscale = new JsonArray();
        imgscale.add(scale);
        config.add("imgscale", imgscale);
        return config;
    }

    /**
     * Cities for a GPS fix (nearest to lat/lon first), an adcode, or a keyword in the name, as
     * CityBean reads them.
     */
    private static JsonArray cities(ServerData data, ApiServer.Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : list(data.root, "cities")) {
            String keyword = call.param("keyword");
            if (str(c, "adcode").equals(call.param("adcode"))
                    || (!keyword.isEmpty() && (keyword.contains(str(c, "name")) || str(c, "name").contains(keyword)))) {
                found.add(c);
            }
        }
        if (found.isEmpty() && !call.param("lat").isEmpty() && !call.param("lon").isEmpty()) {
            double lat = Double.parseDouble(call.param("lat"));
            double lon = Double.parseDouble(call.param("lon"));
            found.addAll(list(data.root, "cities"));
            found.sort(Comparator.comparingDouble(c -> Math.hypot(
                    c.get("lat").getAsDouble() - lat, c.get("lon").getAsDouble() - lon)));
            found = found.subList(0, 1);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : found) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : c.entrySet()) {
                if (!e.getKey().equals("lat") && !e.getKey().equals("lon") && !e.getKey().equals("adcode")) {
                    o.add(e.getKey(), e.getValue());
                }
            }
            o.addProperty("type", call.param("type"));
            o.addProperty("city_level_id", str(c, "cityid"));
            o.addProperty("city_level_name", str(c, "name"));
            o.addProperty("country", "中国");
            o.addProperty("upper", str(c, "prov"));
            out.add(o);
        }
        return out;
    }

    /**
     * The product of a copied Taobao code (the letters between ￥￥, $$ or 《《 in the copied text
     * "password"), with exists true; for a code of no product here, exists false and the title that
     * the copied text names (between 【】, else the text without the code), which the app searches.
     */
    private static JsonObject password(ServerData data, String text) {
        Matcher code = Pattern.compile("([￥$《])([a-zA-Z0-9]+)\\1").matcher(text);
        boolean found = code.find();
        for (JsonObject p : data.products()) {
            if (found && str(p, "password").equals(code.group(2))) {
                JsonObject o = data.productJson(p);
                o.addProperty("exists", true);
                return o;
            }
        }
        Matcher named = Pattern.compile("【(.+?)】").matcher(text);
        JsonObject o = new JsonObject();
        o.addProperty("exists", false);
        o.addProperty("title", named.find() ? named.group(1)
                : (found ? text.replace(code.group(), "") : text).trim());
        return o;
    }
}
