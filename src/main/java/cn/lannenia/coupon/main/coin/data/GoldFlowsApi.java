package cn.lannenia.coupon.main.coin.data;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.http.callback.ApiCallback;
import cn.lannenia.common.http.client.ApiClient;
import cn.lannenia.coupon.model.bean.BooleanResult;
import cn.lannenia.coupon.model.bean.coin.GoldFlowsResultBean;

import java.util.Map;

public class GoldFlowsApi extends LifecycleBinder {

    public GoldFlowsApi(Context context) {
        super(context);
    }

    public void fetchGoldFlows(Map<String, Object> params, Observer<GoldFlowsResultBean.GoldFlowsData> callback) {
        subscribeUntilDestroy(ApiClient.getInstance().request("api/auth/gold/flows", params, GoldFlowsResultBean.GoldFlowsData.class), callback);
    }

    /**
     * This goes through subscribeWithCallback with an ApiCallback, so results arrive as onSuccess
     * and onError rather than onNext.
     */
    public void postGoldMoney(Map<String, Object> params, ApiCallback<BooleanResult> callback) {
        subscribeWithCallback(ApiClient.getInstance().request("api/auth/gold/money", params, BooleanResult.class), callback);
    }
}
