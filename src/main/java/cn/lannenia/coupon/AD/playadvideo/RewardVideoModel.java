/*
 * Builds parameter maps for reward-video ad events and sends each map to its own server endpoint
 * through ApiClient. The resulting request is bound to this object's lifecycle by
 * subscribeWithCallback. Every method starts with the user's uid, adds fields specific to the
 * event, and then calls CommonParams.append before issuing the request. RewardVideoPresent owns
 * one instance and passes in the ApiCallback that receives each result.
 */
package cn.lannenia.coupon.AD.playadvideo;

import android.content.Context;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.AD.rewardvideoad.IVideoLoadListener;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.util.DeviceInfo;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.model.bean.RewardBean;

import java.util.HashMap;

/**
 * 广告model
 */

public class RewardVideoModel extends LifecycleBinder {

    /**
     * Package-private, so only classes in this package can create the model; the context goes to
     * LifecycleBinder.
     */
    RewardVideoModel(Context context) {
        super(context);
    }

    //激励视频点击回调
    void inpriseClick(Context context, IVideoLoadListener.ADTYPE ad_source, String ad_id, String ad_space, String
            ad_position, ApiCallback<Object> subscriber) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserInfoStore.getInstance(context).getUid());
        map.put("ver_name", new DeviceInfo(context).getVersionName());
        map.put("up", "ANDROID");
        map.put("ad_source", ad_source.toString());
        map.put("ad_id", ad_id);
        map.put("ad_space", ad_space);
        // Concatenating with "" turns a null position into the string "null" rather than putting a
        // null value in the map.
        map.put("ad_position", "" + ad_position);
        // Runs after all event fields are in the map, so the shared parameters are added on top of
        // them.
        CommonParams.append(context, map);
        // The reply is parsed only as a plain Object; the caller learns success or failure but
        // gets no typed data.
        subscribeWithCallback(ApiClient.getInstance().request("api/auth/ad/inspire/click", map, Object.class), subscriber);
    }

    /**
     * Claims the extra reward for XIAOLI. Unlike the click and error reports, it sends app_key and
     * no platform or version name, and it parses the reply into a RewardBean.
     */
    void rewardCallBackXIAOLI(Context context, String ad_space, String ad_source, String ad_position, ApiCallback<RewardBean> subscriber) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserInfoStore.getInstance(context).getUid());
        map.put("app_key", "YOUR_APP_KEY");
        map.put("ad_source", ad_source);
        map.put("ad_space", ad_space);
        map.put("ad_position", ad_position);
        CommonParams.append(context, map);
        subscribeWithCallback(ApiClient.getInstance().request("api/auth/gift/reward/extra/callback", map, RewardBean.class), subscriber);
    }

    /**
     * Same fields as rewardCallBackXIAOLI minus ad_position, sent to the sign reward endpoint.
     */
    void rewardCallBackSign(Context context, String ad_space, String ad_source, ApiCallback<RewardBean> subscriber) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserInfoStore.getInstance(context).getUid());
        map.put("app_key", "YOUR_APP_KEY");
        map.put("ad_source", ad_source);
        map.put("ad_space", ad_space);
        CommonParams.append(context, map);
        subscribeWithCallback(ApiClient.getInstance().request("api/auth/sign/reward/extra/callback", map, RewardBean.class), subscriber);
    }

    /**
     * Daily-task claim; it sends ad_id where the other claims send ad_position or nothing.
     */
    void rewardCallBackDAILY(Context context, String ad_space, String ad_source, String ad_id, ApiCallback<RewardBean> subscriber) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserInfoStore.getInstance(context).getUid());
        map.put("app_key", "YOUR_APP_KEY");
        map.put("ad_source", ad_source);
        map.put("ad_space", ad_space);
        map.put("ad_id", ad_id);
        CommonParams.append(context, map);
        subscribeWithCallback(ApiClient.getInstance().request("api/auth/daily/task/inspire/receive", map, RewardBean.class), subscriber);
    }

    /**
     * Box reward claim, with the same fields as rewardCallBackSign.
     */
    void rewardCallBackSHIDUAN(Context context, String ad_space, String ad_source, ApiCallback<RewardBean> subscriber) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserInfoStore.getInstance(context).getUid());
        map.put("app_key", "YOUR_APP_KEY");
        map.put("ad_source", ad_source);
        map.put("ad_space", ad_space);
        CommonParams.append(context, map);
        subscribeWithCallback(ApiClient.getInstance().request("api/auth/box/reward/extra/callback", map, RewardBean.class), subscriber);
    }

    /**
     * Reports a failed ad with every ad field plus platform and version name. The parameter order
     * (position, space, source, id) differs from the reward methods, so callers must match it
     * exactly.
     */
    void rewardError(Context context, String ad_position, String ad_space, String ad_source, String ad_id, ApiCallback<Object> subscriber) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserInfoStore.getInstance(context).getUid());
        map.put("up", "ANDROID");
        map.put("ad_source", ad_source);
        map.put("ad_space", ad_space);
        map.put("ad_position", ad_position);
        map.put("ad_id", ad_id);
        map.put("ver_name",  new DeviceInfo(context).getVersionName());
        CommonParams.append(context, map);
        subscribeWithCallback(ApiClient.getInstance().request("api/auth/ad/error/callback", map, Object.class), subscriber);
    }
}
