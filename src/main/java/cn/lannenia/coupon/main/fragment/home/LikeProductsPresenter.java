/*
 * Connects LikeProductsModel to a LikeProductsView. loadProducts starts the page request and sends
 * each error or result to the view, along with the loadMore flag captured for that call.
 */
package cn.lannenia.coupon.main.fragment.home;

import android.content.Context;

import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.model.bean.mainpage.ProductsBean;

import com.trello.rxlifecycle.LifecycleProvider;

class LikeProductsPresenter {
    private LikeProductsView view;
    private LikeProductsModel model;

    LikeProductsPresenter(LikeProductsView view, LifecycleProvider lifecycleProvider) {
        this.view = view;
        this.model = new LikeProductsModel(lifecycleProvider);
    }

    void loadProducts(final Context context, int pageNum, final boolean loadMore) {
        model.loadLikeProducts(context, pageNum, new DefaultApiCallback<ProductsBean>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                view.onLoadError(error);
            }

            @Override
            public void onSuccess(ProductsBean data) {
                super.onSuccess(data);
                // A successful but empty response is reported as an error with a null exception,
                // so the view must tolerate null.
                if (data == null) {
                    view.onLoadError(null);
                } else {
                    view.onProductsLoaded(data.getContent(), loadMore);
                }
            }
        });
    }
}
