/*
 * Fetches the remote static configuration and spreads it over the caches and preferences.
 * checkUpdate skips the request when the stored last-update date equals today's formatted date. A
 * non-null response first records today's date, then hands image rules to ImageScaleCache and
 * detail pages to DetailPageCache, stores the pattern text and exchange amount, and updates the
 * view-award count. Errors and null results leave the date untouched, so a later call tries again.
 */
package cn.lannenia.coupon.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.main.coin.reward.CoinManager;
import cn.lannenia.coupon.main.coin.reward.ViewLimitState;
import cn.lannenia.coupon.model.bean.StaticUpdateInfo;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.JsonUtils;

import java.util.HashMap;

public class StaticUpdater {

    public static void checkUpdate(Context context) {
        String last = (String) AppPrefs.getInstance(context).getValue("static_update_last_time", "");
        // Today is formatted by CommonUtils.formatDate and compared as text with the stored value.
        String today = CommonUtils.formatDate(System.currentTimeMillis(), "");
        if (TextUtils.equals(today, last)) {
            return;
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("date", today);
            ApiClient.getInstance().request("https://static.example/apis/sq-missile.json", params, new ApiCallback<StaticUpdateInfo>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(ApiError error) {

                }

                @Override
                public void onSuccess(StaticUpdateInfo result) {
                    if (result != null) {
                        // 配置成功请求后再改写状态
                        AppPrefs.getInstance(context).putValue("static_update_last_time", today);
                        // The image rules are turned back into JSON because saveConfig stores text
                        // and reparses it.
                        ImageScaleCache.getInstance().saveConfig(JsonUtils.toJson(result.imgscale));
                        DetailPageCache.savePages(result.detailspage);
                        AppPrefs.getInstance(context).putValue("tao_kou_ling_regex", result.taokouling);
                        if (result.sqtask != null) {
                            CoinManager.getInstance(context).setViewAwardProduct(result.sqtask.getProduct());
                            // The static field is set too, so the running session uses the new
                            // count without rereading CoinManager.
                            ViewLimitState.minViewCount = result.sqtask.getProduct();
                        }
                        if(result.tips != null){
                            AppPrefs.getInstance(context).putValue("exchange_money", result.tips.cashamount);
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

}
