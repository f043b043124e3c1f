/*
 * Calls the same "api/auth/match" endpoint in two ways: requestMatch sends a GET parsed as
 * BaseResultBean, and requestMatchResult sends a POST parsed as MatchMasterResultBean. Both hand
 * the call and the caller's Observer to the inherited subscribeUntilDestroy, bound to the context
 * given to the constructor.
 */
package cn.lannenia.coupon.main.match.request;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.model.bean.base.BaseResultBean;
import cn.lannenia.coupon.model.bean.match.MatchMasterResultBean;

import java.util.Map;

public class MatchMasterRequest extends LifecycleBinder {

    public MatchMasterRequest(Context context) {
        super(context);
    }

    public void requestMatch(Map<String, Object> params, Observer<BaseResultBean> subscriber) {
        subscribeUntilDestroy(ApiClient.getInstance().get("api/auth/match", params, BaseResultBean.class), subscriber);
    }
    
    public void requestMatchResult(Map<String, Object> params, Observer<MatchMasterResultBean> subscriber){
        subscribeUntilDestroy(ApiClient.getInstance().post("api/auth/match", params, MatchMasterResultBean.class), subscriber);
    }
}
