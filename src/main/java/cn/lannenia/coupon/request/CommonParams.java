package cn.lannenia.coupon.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import cn.lannenia.common.ChannelUtil;
import cn.lannenia.coupon.util.DeviceInfo;
import cn.lannenia.coupon.util.UserInfoStore;

/**
 * The parameters every API request carries: the signed-in user's uid and token, the install
 * channel and the app version. A key the caller has already set is left as it is.
 */
public class CommonParams {

    public static void append(Context context, Map<String, Object> params) {
        UserInfoStore user = UserInfoStore.getInstance(context);
        long uid = user.getUid();
        if (uid != 0) {
            putIfAbsent(params, "uid", uid);
        }
        String token = user.getAcctk();
        if (!TextUtils.isEmpty(token)) {
            putIfAbsent(params, "acctk", token);
        }
        putIfAbsent(params, "channel", ChannelUtil.getChannel(context));
        putIfAbsent(params, "version", new DeviceInfo(context).getVersionName());
    }

    private static void putIfAbsent(Map<String, Object> params, String key, Object value) {
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }
}
