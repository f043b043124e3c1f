/*
 * Builds the query for one page of orders and sends it as a GET to api/auth/orders, typed as
 * OrderResultBean. The subscription goes through the inherited LifecycleBinder, using the
 * LifecycleProvider given at construction, and the outcome reaches the caller's ApiCallback.
 */
package cn.lannenia.coupon.main.order;

import android.content.Context;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.model.bean.OrderResultBean;

import com.trello.rxlifecycle.LifecycleProvider;

import java.util.HashMap;

class OrderModel extends LifecycleBinder {

    OrderModel(LifecycleProvider provider) {
        super(provider);
    }

    void requestOrders(Context context, int type, int status, long startTime, long endTime, int page,
                       ApiCallback<OrderResultBean> callback) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        paramsMap.put("status", status);
        paramsMap.put("start", startTime);
        paramsMap.put("end", endTime);
        paramsMap.put("page", page);
        // Page size is fixed at 20 items per request.
        paramsMap.put("size", 20);
        // The shared parameters are added into the same map after the query fields.
        CommonParams.append(context, paramsMap);
        subscribeWithCallback(ApiClient.getInstance().get("api/auth/orders", paramsMap, OrderResultBean.class), callback);
    }
}
