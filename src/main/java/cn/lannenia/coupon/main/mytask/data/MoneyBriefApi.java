package cn.lannenia.coupon.main.mytask.data;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.model.bean.mytask.MoneyBriefData;

import java.util.Map;

import rx.Observable;

/**
 * 资金流水
 */
public class MoneyBriefApi extends LifecycleBinder {

    public MoneyBriefApi(Context context) {
        super(context);
    }

    /**
     * 加载资金流水
     *
     * @param queryMap 参数
     * @param callback 回调
     */
    public void loadMoneyBrief(Map<String, Object> queryMap, Observer<MoneyBriefData> callback) {
        // GET on "api/auth/money/brief". Results go to an Observer through
        // subscribeUntilDestroy.
        Observable<MoneyBriefData> observable = ApiClient.getInstance().get("api/auth/money/brief", queryMap, MoneyBriefData.class);
        subscribeUntilDestroy(observable, callback);

    }
}
