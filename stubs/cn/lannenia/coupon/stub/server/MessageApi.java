/*
 * Part of the stand-in for the app's backend (see ApiServer): the user's system messages
 * ("api/messages", paged; PUT "api/messages/{ids}" marks read and DELETE removes, ids a JSON array
 * such as "[9001,9002]" or one id), master matching ("api/auth/match": GET tells whether a master
 * can be found, POST makes the user the fan of one; "api/auth/match/status": a master's daily
 * matching switch and its notices), a chat peer's name and avatar ("api/auth/user/info") and the
 * novice tutorial ("api/novice/tutorial").
 *
 * A master is a user of level 2 or more ("show" on the status); one with match_status 1 takes new
 * fans, the one with the fewest fans first. Each match and each switch leaves a notice in the
 * master's match_messages.
 */
package cn.lannenia.coupon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static cn.lannenia.coupon.stub.server.ServerData.DAY;
import static cn.lannenia.coupon.stub.server.ServerData.dayStart;
import static cn.lannenia.coupon.stub.server.ServerData.list;
import static cn.lannenia.coupon.stub.server.ServerData.now;
import static cn.lannenia.coupon.stub.server.ServerData.num;
import static cn.lannenia.coupon.stub.server.ServerData.str;

class MessageApi {
    private static final int MASTER_LEVEL = 2;

    static void register(ApiServer server, ServerData data) {
        server.route("api/messages", call -> messages(data, caller(data, call), call));
        server.route("api/messages/*", call -> {
            JsonObject u = caller(data, call);
            List<JsonObject> chosen = chosen(data, u, call.path.substring(call.path.lastIndexOf('/') + 1));
            if ("PUT".equals(call.method)) {
                for (JsonObject m : chosen) {
                    m.addProperty("read", true);
                }
            } else if ("DELETE".equals(call.method)) {
                JsonArray all = data.root.getAsJsonArray("messages");
                for (JsonObject m : chosen) {
                    all.remove(m);
                }
            } else {
                throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "不支持的请求: " + call.method);
            }
            return null;
        });
        server.route("api/auth/match", call -> {
            JsonObject u = call.user();
            JsonObject master = masterFor(data, u);
            if (!"POST".equals(call.method)) {
                return null;
            }
            u.addProperty("master_uid", num(master, "uid"));
            notice(master, data.media("img", "avatar_" + num(u, "uid") + ".png"),
                    "新人" + str(u, "nick_name") + "已匹配给你，快去教TA省钱吧");
            JsonObject o = new JsonObject();
            o.addProperty("uid", Long.toString(num(master, "uid")));
            o.addProperty("accid", "wlsq" + num(master, "uid"));
            o.addProperty("nick_name", str(master, "nick_name"));
            o.addProperty("avatar", data.media("img", "avatar_" + num(master, "uid") + ".png"));
            return o;
        });
        server.route("api/auth/match/status", call -> {
            JsonObject u = call.user();
            if ("PUT".equals(call.method)) {
                long status = call.number("status", -1);
                if (num(u, "level") < MASTER_LEVEL || (status != 0 && status != 1)) {
                    throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "暂不能开启扶植匹配");
                }
                u.addProperty("match_status", status);
                notice(u, data.media("img", "avatar_" + num(u, "uid") + ".png"),
                        status == 1 ? "已开启今日匹配，新人会优先匹配给你" : "已停止今日匹配");
                return null;
            }
            List<JsonObject> notices = list(u, "match_messages");
            JsonArray messages = new JsonArray();
            for (JsonObject n : notices) {
                JsonObject m = new JsonObject();
                m.addProperty("avatar", str(n, "avatar"));
                m.addProperty("message", str(n, "message"));
                messages.add(m);
            }
            JsonObject o = new JsonObject();
            o.addProperty("create_time", notices.isEmpty() ? 0 : num(notices.get(notices.size() - 1), "time"));
            o.addProperty("status", num(u, "match_status"));
            o.addProperty("show", num(u, "level") >= MASTER_LEVEL);
            o.add("messages", messages);
            return o;
        });
        server.route("api/auth/user/info", call -> {
            JsonObject u = data.user(call.number("user_id", 0));
            if (u == null) {
                throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "用户不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("nick_name", str(u, "nick_name"));
            o.addProperty("avatar", data.media("img", "avatar_" + num(u, "uid") + ".png"));
            return o;
        });
        server.route("api/novice/tutorial", call -> data.root.get("tutorial"));
    }

    /** The user of a call outside "api/auth/": the one its acctk belongs to. */
    private static JsonObject caller(ServerData data, ApiServer.Call call) {
        return data.userForToken(call.param("acctk"), call.number("uid", 0));
    }

    /** One page of the user's messages, newest first, as MessageCenterResultBean reads it. */
    private static JsonObject messages(ServerData data, JsonObject u, ApiServer.Call call) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : list(data.root, "messages")) {
            if (num(m, "uid") == num(u, "uid")) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> Long.compare(num(a, "days_ago"), num(b, "days_ago")));
        long size = Math.max(1, Math.min(call.number("size", 20), 100));
        long page = Math.max(1, call.number("page", 1));
        JsonArray content = new JsonArray();
        for (long i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject m = mine.get((int) i);
            JsonObject o = new JsonObject();
            o.addProperty("id", num(m, "id"));
            o.addProperty("title", str(m, "title"));
            o.addProperty("content", str(m, "text"));
            o.addProperty("create_time", dayStart() - num(m, "days_ago") * DAY + 9 * 60 * 60 * 1000);
            o.addProperty("image", data.media("img", "msg_" + num(m, "id") + ".png"));
            o.addProperty("module_url", str(m, "url"));
            o.addProperty("msg_type", 1);
            o.addProperty("read_tag", m.has("read") ? 1 : 0);
            content.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("page_index", page);
        o.addProperty("page_size", size);
        o.addProperty("total", mine.size());
        o.addProperty("total_page", (mine.size() + size - 1) / size);
        o.add("content", content);
        return o;
    }

    /** The user's messages that ids ("[9001,9002]" or "9001") names; refused when one is not theirs. */
    private static List<JsonObject> chosen(ServerData data, JsonObject u, String ids) {
        JsonElement parsed;
        try {
            parsed = new JsonParser().parse(ids);
        } catch (RuntimeException e) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "消息编号有误");
        }
        JsonArray array = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        if (!parsed.isJsonArray()) {
            array.add(parsed);
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement id : array) {
            JsonObject found = null;
            for (JsonObject m : list(data.root, "messages")) {
                if (id.isJsonPrimitive() && num(m, "id") == id.getAsLong() && num(m, "uid") == num(u, "uid")) {
                    found = m;
                }
            }
            if (found == null) {
                throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "消息不存在");
            }
            chosen.add(found);
        }
        return chosen;
    }

    /** The master a new fan gets: matching on, not the user nor the user's own fan; fewest fans first. */
    private static JsonObject masterFor(ServerData data, JsonObject u) {
        if (num(u, "master_uid") != 0) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "你已经有师傅了");
        }
        JsonObject best = null;
        long bestFans = 0;
        for (JsonObject m : list(data.root, "users")) {
            if (num(m, "match_status") != 1 || num(m, "level") < MASTER_LEVEL
                    || num(m, "uid") == num(u, "uid") || num(m, "master_uid") == num(u, "uid")) {
                continue;
            }
            long fans = 0;
            for (JsonObject f : list(data.root, "users")) {
                fans += num(f, "master_uid") == num(m, "uid") ? 1 : 0;
            }
            if (best == null || fans < bestFans) {
                best = m;
                bestFans = fans;
            }
        }
        if (best == null) {
            throw new ApiServer.Refusal(ApiServer.NOT_FOUND, "省钱高手有点忙，请您稍后再来试下~");
        }
        return best;
    }

    private static void notice(JsonObject u, String avatar, String message) {
        if (!u.has("match_messages")) {
            u.add("match_messages", new JsonArray());
        }
        JsonObject n = new JsonObject();
        n.addProperty("avatar", avatar);
        n.addProperty("message", message);
        n.addProperty("time", now());
        u.getAsJsonArray("match_messages").add(n);
    }
}
