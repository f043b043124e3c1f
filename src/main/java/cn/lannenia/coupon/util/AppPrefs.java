/*
 * Persists app-wide settings and device identifiers in one private SharedPreferences file, reached
 * through a lazily created process-wide instance. Every setter writes through the single shared
 * Editor and calls commit, so each write is flushed synchronously before the method returns. The
 * identifier getters for IMEI, IMSI and MAC try three sources in order: these preferences, then
 * DeviceInfoStorage, then the system. A value that only the system provides is written back to
 * both stores, so later reads stop at the first source. putValue and getValue give untyped access,
 * choosing the preference type from the runtime type of the value or the default.
 */
package cn.lannenia.coupon.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.lannenia.common.MacUtils;

import org.json.JSONArray;

public class AppPrefs {
    /**
     * Created on the first getInstance call and reused afterwards; it holds the application
     * context, so it does not keep a caller's Activity alive.
     */
    private static AppPrefs instance;
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private AppPrefs(Context context) {
        this.context = context;
        // MODE_PRIVATE makes the file readable only by this app, and every key in this class lives
        // in this one file.
        prefs = this.context.getSharedPreferences("WlkkSharedPreferences",
                Context.MODE_PRIVATE);
        // One Editor is shared by every setter, and each setter commits straight away, so edits
        // from one call do not wait for a later commit.
        editor = prefs.edit();
    }

    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public void setGuideShown(int pos, boolean isShow) {
        // The key carries the page index, e.g. pos 2 gives GuideIsShow_2, so each guide page has
        // its own flag and a page never set reads as false.
        editor.putBoolean("GuideIsShow_" + pos, isShow);
        editor.commit();
    }

    public boolean isGuideShown(int pos) {
        return prefs.getBoolean("GuideIsShow_" + pos, false);
    }

    public void setLastNotificationDialogTime(long time) {
        editor.putLong("LastNotificationDialogTime", time);
        editor.commit();
    }

    public long getLastNotificationDialogTime() {
        // -1 means that no dialog time has been stored yet.
        return prefs.getLong("LastNotificationDialogTime", -1);
    }

    public void setImei(String imei) {
        editor.putString("device_imei", imei);
        editor.commit();
    }

    public String getImei() {
        String imei = prefs.getString("device_imei", "");
        // The DeviceInfoStorage fallback is consulted only when the preference value is empty.
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceInfoStorage.getDeviceInfo("imei");
            if (TextUtils.isEmpty(imei)) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // Without READ_PHONE_STATE the method returns an empty string and stores
                    // nothing, so the next call tries the system again.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return "";
                    }
                    // API 26 and later read getImei, and older releases use getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = tm.getImei();
                    } else {
                        imei = tm.getDeviceId();
                    }
                    // Only a non-empty result is cached, in both stores, so the next call returns
                    // it from preferences without reaching TelephonyManager.
                    if (!TextUtils.isEmpty(imei)) {
                        setImei(imei);
                        DeviceInfoStorage.putDeviceInfo("imei", imei);
                    }
                }
            }
        }
        // When every source comes up empty, this returns the last value that was tried.
        return imei;
    }

    public void setImsi(String mei) {
        editor.putString("device_imsi", mei);
        editor.commit();
    }

    /**
     * Uses the same three-stage lookup as getImei, reading the subscriber id under
     * READ_PHONE_STATE and caching a non-empty result in both stores.
     */
    public String getImsi() {
        String imsi = prefs.getString("device_imsi", "");
        if (TextUtils.isEmpty(imsi)) {
            imsi = DeviceInfoStorage.getDeviceInfo("imsi");
            if (TextUtils.isEmpty(imsi)) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return "";
                    }
                    imsi = tm.getSubscriberId();
                    if (!TextUtils.isEmpty(imsi)) {
                        setImsi(imsi);
                        DeviceInfoStorage.putDeviceInfo("imsi", imsi);
                    }
                }
            }
        }
        return imsi;
    }

    public void setMac(String mac) {
        editor.putString("device_mac", mac);
        editor.commit();
    }

    public String getMac() {
        String mac = prefs.getString("device_mac", "");
        // A stored value is also rejected when MacUtils.isValidMac fails, so a malformed cached
        // MAC moves the lookup on to the next source.
        if (TextUtils.isEmpty(mac) || !MacUtils.isValidMac(mac)) {
            mac = DeviceInfoStorage.getDeviceInfo("mac");
            if (TextUtils.isEmpty(mac) || !MacUtils.isValidMac(mac)) {
                mac = MacUtils.getMacAddress(context);
                // Only a valid MAC is cached, and an invalid system value is still returned to the
                // caller without being stored.
                if (!TextUtils.isEmpty(mac) && MacUtils.isValidMac(mac)) {
                    setMac(mac);
                    DeviceInfoStorage.putDeviceInfo("mac", mac);
                }
            }
        }
        return mac;
    }

    /**
     * 角标数记录
     */
    public void setIconBadgeNum(int iconBadgeNum) {
        editor.putInt("IconBageNum", iconBadgeNum);
        editor.commit();
    }

    public int getIconBadgeNum() {
        // A badge count that was never saved reads as 0.
        return prefs.getInt("IconBageNum", 0);
    }

    /**
     * 金币tab垂直方向Index
     */
    public void setCoinVerticalIndex(int coinVerticalIndex) {
        editor.putInt("CoinVerticalIndex", coinVerticalIndex);
        editor.commit();
    }

    public int getCoinVerticalIndex() {
        // -1 means that no vertical index has been saved.
        return prefs.getInt("CoinVerticalIndex", -1);
    }

    /**
     * 金币tab水平方向Index
     */
    public void setCoinHorizontalIndex(int coinHorizontalIndex) {
        editor.putInt("CoinHorizontalIndex", coinHorizontalIndex);
        editor.commit();
    }

    public int getCoinHorizontalIndex() {
        // -1 means that no horizontal index has been saved.
        return prefs.getInt("CoinHorizontalIndex", -1);
    }

    /**
     * 记录金币是什么弹窗是否展示
     *
     * @param hasShow 显示状态
     */
    public void setHasShowCoinWhat(boolean hasShow) {
        editor.putBoolean("HasShowCoinIsWhat", hasShow);
        editor.commit();
    }

    public boolean hasShowCoinWhat() {
        return prefs.getBoolean("HasShowCoinIsWhat", false);
    }

    /**
     * 保存师傅的快捷回复
     *
     * @param masterQuickReply 快捷回复的json字符串
     */
    public void setMasterQuickReply(String masterQuickReply) {
        editor.putString("MasterQuickReply", masterQuickReply);
        editor.commit();
    }

    public String getMasterQuickReply() {
        String masterQuickReply = prefs.getString("MasterQuickReply", "");
        try {
            JSONArray jsonArray;
            // When nothing is saved, five built-in replies are returned as a JSON array string;
            // they are not written back, so a later setMasterQuickReply replaces them.
            if (TextUtils.isEmpty(masterQuickReply)) {
                jsonArray = new JSONArray();
                jsonArray.put("先给你介绍一下，惠购宝是什么吧");
                jsonArray.put("关于自购省钱，你还有什么想要了解的吗？");
                jsonArray.put("这边有几个很简单就能学会的教程，你先看一下，看完有问题随时问我");
                jsonArray.put("我的微信号：");
                jsonArray.put("这边赚的钱还是不错的，少的几百，多的几万。我们要是掌握技巧的话，很快就能上手");
            } else {
                // Parsing and re-serialising normalises the stored text, and malformed JSON throws
                // and ends in the empty-string return below.
                jsonArray = new JSONArray(masterQuickReply);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 标识是否有新的系统消息通知
     *
     * @param flag 是否新的消息通知
     */
    public void setHasNewSystemMsg(boolean flag) {
        editor.putBoolean("ifHaveNewSystemMsg", flag);
        editor.commit();
    }

    public boolean hasNewSystemMsg() {
        return prefs.getBoolean("ifHaveNewSystemMsg", false);
    }

    /**
     * 记录刷新用户信息的时间
     *
     * @param systemCurTime 刷新时间
     */
    public void setLastRefreshUserInfoTime(long systemCurTime) {
        editor.putLong("LastRefreshUserInfoTime", systemCurTime);
        editor.commit();
    }

    public long getLastRefreshUserInfoTime() {
        // -1 means that no refresh time has been recorded.
        return prefs.getLong("LastRefreshUserInfoTime", -1);
    }

    /**
     * Picks the typed putter from the value's runtime type, and any other type is stored as its
     * toString text, e.g. a Double 1.5 becomes "1.5". A null value reaches value.toString() and
     * throws NullPointerException.
     */
    public void putValue(String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    /**
     * The runtime type of the default picks the getter, so it must match the type that putValue
     * stored for the key. Otherwise SharedPreferences throws ClassCastException. Any other
     * default, including null, reads a String with a null fallback. The value comes back as the
     * default's type, so callers need no cast.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T value) {
        return (T) readValue(key, value);
    }

    /**
     * Checks the types in the same order as putValue, so a default of the stored value's type
     * selects the matching getter.
     */
    private Object readValue(String key, Object value) {
        if (value instanceof String) {
            return prefs.getString(key, (String) value);
        } else if (value instanceof Integer) {
            return prefs.getInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            return prefs.getFloat(key, (Float) value);
        } else if (value instanceof Long) {
            return prefs.getLong(key, (Long) value);
        } else {
            return prefs.getString(key, null);
        }
    }
}
