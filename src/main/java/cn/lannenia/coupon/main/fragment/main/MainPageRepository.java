/*
 * Builds request parameter maps and issues two API calls. The main page request is identified by
 * the stored user id and the page name, plus shared parameters; the update check is keyed by
 * channel and package name. Each request is handed, with the caller's callback, to
 * subscribeWithCallback from LifecycleBinder.
 */
package cn.lannenia.coupon.main.fragment.main;

import android.content.Context;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.ChannelUtil;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.model.bean.UpdateBean;
import cn.lannenia.coupon.model.bean.mainpage.MainPageSub;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.util.UserInfoStore;

import java.util.HashMap;

public class MainPageRepository extends LifecycleBinder {
    public MainPageRepository(Context context) {
        super(context);
    }

    public void loadMainPage(Context context, ApiCallback<MainPageSub> callback) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The uid comes from UserInfoStore for the given context, so the page request carries the
        // current user's id.
        paramsMap.put("uid", UserInfoStore.getInstance(context).getUid());
        paramsMap.put("page", "index");
        // adds the shared request parameters to the map
        CommonParams.append(context, paramsMap);
        subscribeWithCallback(ApiClient.getInstance().<MainPageSub>request("api/pages", paramsMap, MainPageSub.class), callback);
    }

    public void checkUpdate(Context context, ApiCallback<UpdateBean> callback) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("epid", "YOUR_EPID");
        paramsMap.put("app_key", "YOUR_APP_KEY");
        paramsMap.put("channel", ChannelUtil.getChannel(context));
        paramsMap.put("pkg", context.getPackageName());
        paramsMap.put("dev", "android_phone");
        // Uses a full address rather than a relative path as in loadMainPage, and sends neither
        // the shared parameters nor the user id.
        subscribeWithCallback(ApiClient.getInstance().<UpdateBean>request("https://update.example/api/ckver/v1", paramsMap, UpdateBean.class), callback);
    }
}
