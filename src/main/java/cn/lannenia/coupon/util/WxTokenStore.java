/*
 * Saves the fields of a WeChat token JSON response into the "WXToken" shared preferences and reads
 * the access token and openid back. One instance is kept per process, built on the application
 * context, and every write goes through its single editor. Getters return "" until
 * saveTokenFromJson has stored a value.
 */
package cn.lannenia.coupon.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WxTokenStore {

    public String accessToken = "";

    public static String prefName = "WXToken";
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public WxTokenStore(Context ctx) {
        context = ctx;
        // Mode 0 is private, so only this app can read the stored token.
        prefs = context.getSharedPreferences(prefName, 0);
        editor = prefs.edit();
    }

    public static WxTokenStore instance;

    public static WxTokenStore getInstance(Context ctx) {
        if (instance == null) {
            // The application context is held, so the singleton never keeps an Activity alive.
            instance = new WxTokenStore(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取微信令牌Access_Token
     *
     * @return 返回Access_Token
     */
    public String getAccessToken() {
        return prefs.getString("access_token", "");
    }

    public void saveTokenFromJson(String json) {
        JSONObject info;
        try {
            info = new JSONObject(json);
            // optString returns "" for absent keys, so missing fields are stored as empty strings
            // and not skipped.
            String openId = info.optString("openid");
            String token = info.optString("access_token");
            editor.putString("access_token", token);
            editor.putString("expires_in", info.optString("expires_in"));
            editor.putString("openid", openId);
            editor.putString("unionid", info.optString("unionid"));
            editor.putString("scope", info.optString("scope"));
            // commit writes synchronously; invalid JSON throws before any put, so nothing is
            // changed.
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getOpenId() {
        return prefs.getString("openid", "");
    }
}
