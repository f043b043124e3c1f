package cn.lannenia.coupon.main.exchange.api;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.network.api.ApiClient;
import cn.lannenia.coupon.model.bean.exchange.CheckWithdrawBean;
import cn.lannenia.coupon.model.bean.exchange.PostWithdrawBean;

import java.util.Map;

/**
 * Each call is subscribed through the inherited binder, tied to the Context passed in.
 */
public class WithdrawApi extends LifecycleBinder{

    public WithdrawApi(Context context) {
        super(context);
    }

    public void checkWithdraw(Map<String, Object> params, Observer<CheckWithdrawBean> callback) {
        subscribeObserver(ApiClient.getInstance().request("api/auth/withdraw/check/v2", params, CheckWithdrawBean.class), callback);
    }

    /**
     * The JSON body is sent as the caller built it; params travel separately from the body.
     */
    public void postWithdraw(Map<String, Object> params, String jsonString, Observer<PostWithdrawBean> callback) {
        subscribeObserver(ApiClient.getInstance().requestWithBody("api/auth/withdraw/orders/v2", jsonString, params, PostWithdrawBean.class), callback);
    }
}
