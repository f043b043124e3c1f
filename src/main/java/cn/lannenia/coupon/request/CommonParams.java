package cn.lannenia.coupon.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Map;

import cn.lannenia.coupon.util.DeviceInfo;

/**
 * The parameters every API request carries: the signed-in user's uid and token, the install
 * channel and the app version. A key the caller has already set is left as it is.
 */
public class CommonParams {

    /**
     * Where the signed-in user is read from (UserInfoStore's uid and acctk); uid 0 and no token
     * when nobody is signed in.
     */
    public interface UserSource {
        long getUid(Context context);

        String getToken(Context context);
    }

    private static UserSource users = new UserSource() {
        @Override
        public long getUid(Context context) {
            return 0;
        }

        @Override
        public String getToken(Context context) {
            return null;
        }
    };

    public static void setUserSource(UserSource source) {
        users = source;
    }

    public static void append(Context context, Map<String, Object> params) {
        long uid = users.getUid(context);
        if (uid != 0) {
            putIfAbsent(params, "uid", uid);
        }
        String token = users.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            putIfAbsent(params, "acctk", token);
        }
        putIfAbsent(params, "channel", channel(context));
        putIfAbsent(params, "version", new DeviceInfo(context).getVersionName());
    }

    private static void putIfAbsent(Map<String, Object> params, String key, Object value) {
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }

    /**
     * The manifest's meta-data "CHANNEL", or "official".
     */
    private static String channel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "official";
    }
}
