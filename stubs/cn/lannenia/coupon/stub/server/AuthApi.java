/*
 * Part of the stand-in for the app's backend (see ApiServer): login by a verify code that the
 * server sends (here: logs and keeps for ApiServer.verifyCodeFor), the token ("acctk") that
 * login issues and that every "api/auth/..." call must carry, the account ("api/auth/user",
 * the fields UserAccountBean reads) and logout.
 */
package cn.lannenia.coupon.stub.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import static cn.lannenia.coupon.stub.server.ServerData.num;
import static cn.lannenia.coupon.stub.server.ServerData.str;

class AuthApi {
    static void register(ApiServer server, ServerData data) {
        server.route("api/verify_code/get", call -> {
            String tel = phone(call);
            Logger.getLogger("ApiServer").info("SMS to " + tel + ": verify code " + data.issueCode(tel));
            JsonObject o = new JsonObject();
            o.addProperty("tel", tel);
            o.addProperty("expires_in", 300);
            return o;
        });
        server.route("api/verify_code/login", call -> {
            String tel = phone(call);
            if (!data.takeCode(tel, call.param("ticket"))) {
                throw new ApiServer.Refusal(ApiServer.WRONG_CODE, "验证码错误或已过期");
            }
            JsonObject user = data.userByTel(tel);
            if (user == null) {
                user = data.newUser(tel);
            }
            JsonObject o = new JsonObject();
            o.addProperty("uid", num(user, "uid"));
            o.addProperty("acctk", data.issueToken(user));
            o.addProperty("alias", "wlsq_" + num(user, "uid"));
            o.addProperty("open_id", "");
            return o;
        });
        server.route("api/auth/user", call -> {
            if (!call.body.isEmpty()) {   // a POST: profile changes
                AccountApi.updateUser(call.user(), call);
            }
            return account(data, call.user());
        });
        server.route("api/auth/logout", call -> {
            data.dropToken(call.param("acctk"));
            return null;
        });
    }

    /** The phone number of the request (tel, area code 86), refused when it is not one. */
    private static String phone(ApiServer.Call call) {
        String tel = call.param("tel");
        if (!tel.matches("1\\d{10}") || !call.param("area_code").matches("(86)?")) {
            throw new ApiServer.Refusal(ApiServer.BAD_REQUEST, "请输入正确的手机号");
        }
        return tel;
    }

    private static JsonObject account(ServerData data, JsonObject u) {
        long uid = num(u, "uid");
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nickName", str(u, "nick_name"));
        o.addProperty("avatar", avatar(data, u));
        o.addProperty("sex", num(u, "sex"));
        o.addProperty("level", num(u, "level"));
        o.addProperty("tel", Long.parseLong(str(u, "tel")));
        o.addProperty("invite_code", str(u, "invite_code"));
        o.addProperty("has_input", u.get("has_input").getAsBoolean());
        o.addProperty("has_contact", 0);
        o.addProperty("alipay_account", str(u, "alipay_account"));
        o.addProperty("real_name", str(u, "real_name"));
        o.addProperty("idcard", "");
        // the data's keys, then the names that UserAccountBean reads them under
        String[] keys = {"wx_nick_name", "wx_avatar", "wx_openid", "wx_unionid", "wx_account", "tb_nick_name",
                "tb_avatar", "tb_openid", "tb_open_sid", "relation_id", "relation_name", "special_id", "special_name"};
        String[] names = {"wxNickName", "wxAvatar", "wxOpenid", "wxUnionid", "wx_account", "tbNickName",
                "tbAvatar", "tb_openid", "tb_open_sid", "relationId", "relationName", "specialId", "sprcialName"};
        for (int i = 0; i < keys.length; i++) {
            o.addProperty(names[i], str(u, keys[i]));
        }
        JsonObject im = new JsonObject();
        im.addProperty("accid", "wlsq" + uid);
        im.addProperty("token", Media.md5(("im" + uid).getBytes(StandardCharsets.UTF_8)));
        o.add("im_account", im);
        JsonObject master = data.user(num(u, "master_uid"));
        if (master == null) {
            o.add("master", JsonNull.INSTANCE);
        } else {
            JsonObject m = new JsonObject();
            m.addProperty("uid", num(master, "uid"));
            m.addProperty("nick_name", str(master, "nick_name"));
            m.addProperty("avatar", avatar(data, master));
            m.addProperty("accid", "wlsq" + num(master, "uid"));
            o.add("master", m);
        }
        return o;
    }

    /** The picture the user uploaded, else the server's own one for the uid. */
    static String avatar(ServerData data, JsonObject u) {
        return u.has("avatar") ? str(u, "avatar") : data.media("img", "avatar_" + num(u, "uid") + ".png");
    }
}
