/*
 * Requests one page of liked products for the logged-in user, 20 per page, from
 * "api/products/like". The uid, page and size are put in a parameter map, and CommonParams adds
 * its shared fields. The request is subscribed through LifecycleBinder with the LifecycleProvider
 * given at construction, and the result goes to the caller's ApiCallback.
 */
package cn.lannenia.coupon.main.fragment.home;

import android.content.Context;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.coupon.model.bean.mainpage.ProductsBean;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.util.UserInfoStore;

import com.trello.rxlifecycle.LifecycleProvider;

import java.util.HashMap;

class LikeProductsModel extends LifecycleBinder {
    LikeProductsModel(LifecycleProvider lifecycleProvider) {
        super(lifecycleProvider);
    }

    void loadLikeProducts(Context context, int pageNum, ApiCallback<ProductsBean> callback) {
        HashMap<String, Object> pageParams = new HashMap<>();
        pageParams.put("uid", UserInfoStore.getInstance(context).getUid());
        pageParams.put("page", pageNum);
        pageParams.put("size", 20);
        CommonParams.append(context, pageParams);
        subscribeWithCallback(ApiClient.getInstance().request("api/products/like", pageParams, ProductsBean.class), callback);
    }
}
