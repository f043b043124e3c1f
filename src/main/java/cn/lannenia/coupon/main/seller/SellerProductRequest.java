/*
 * Builds the query for one page of a seller's products and subscribes to the GET request through
 * LifecycleBinder, using the provider passed at construction.
 */
package cn.lannenia.coupon.main.seller;

import android.content.Context;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.model.bean.product.ProductListBean;

import com.trello.rxlifecycle.LifecycleProvider;

import java.util.HashMap;

/**
 * 查询指定卖家的商品的接口
 */

public class SellerProductRequest extends LifecycleBinder {

    public SellerProductRequest(LifecycleProvider provider) {
        super(provider);
    }

    public void requestProducts(Context context, long id, int page, ApiCallback<ProductListBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("seller_id", id);
        params.put("page", page);
        // Page size is fixed at 20 items.
        params.put("size", 20);
        // CommonParams.append receives the same map after the three seller-specific entries are in
        // place.
        CommonParams.append(context, params);

        subscribeWithCallback(ApiClient.getInstance()
                .get("api/products/seller", params, ProductListBean.class), callback);
    }
}
