/*
 * Fetches the ad pool and hands the raw response string to AdCacheManager.saveAdData, which later
 * reads parse. requestAds builds the request parameters and can be used with other callbacks.
 */
package cn.lannenia.coupon.main.ad;

import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.request.CommonParams;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告数据加载
 */
public class AdLoader {
    public void loadAds() {
        requestAds(new ApiCallback<String>() {
            @Override
            public void onStart() {
                // ignore
            }

            @Override
            public void onFinish() {
                // ignore
            }

            @Override
            public void onSuccess(String data) {
                // Only a successful response replaces the cache; on error the earlier ad data
                // stays in use.
                AdCacheManager.getInstance().saveAdData(data);
            }

            @Override
            public void onError(ApiError error) {
                // ignore
            }
        });
    }

    public void requestAds(ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // Requests both dex 4 and 7 in one call as a comma-separated list.
        params.put("dex", "4,7");
        // 屏幕高宽比
        float ratio = (MainApplication.screenHeight * 1.0f / MainApplication.screenWidth) * 1.0f;
        params.put("resolution_ratio", new DecimalFormat("0.000").format(ratio));
        // Shared parameters are added into the same map before the request is sent.
        CommonParams.append(MainApplication.getInstance(), params);
        ApiClient.getInstance().request("api/ad/adspool", params, callback);
    }
}
