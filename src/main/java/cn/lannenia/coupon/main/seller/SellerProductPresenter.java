/*
 * Bridges SellerFragment and SellerProductRequest: loadProducts sends one page request and turns
 * the API callback into DataLoadListener calls on the listener given at construction.
 */
package cn.lannenia.coupon.main.seller;

import android.content.Context;

import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.model.bean.product.ProductListBean;

import com.trello.rxlifecycle.LifecycleProvider;

/**
 * 指定卖家的商品Presenter
 */

class SellerProductPresenter {

    private DataLoadListener listener;


    private SellerProductRequest request;

    SellerProductPresenter(DataLoadListener listener, LifecycleProvider provider) {
        this.listener = listener;
        this.request = new SellerProductRequest(provider);
    }

    /**
     * isRefresh is not sent to the server; it only travels through the callback to the listener.
     */
    void loadProducts(final Context context, final boolean isRefresh, long id, int page) {

        request.requestProducts(context, id, page, new DefaultApiCallback<ProductListBean>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                listener.onLoadFailed(error);
            }

            @Override
            public void onSuccess(ProductListBean data) {
                super.onSuccess(data);
                // A response without data or without content is reported as a failure with a null
                // exception, so listeners must accept null.
                if (data == null || data.getContent() == null) {
                    listener.onLoadFailed(null);
                    return;
                }
                listener.onLoadSucceeded(data.getContent(), isRefresh);
            }
        });
    }
}
