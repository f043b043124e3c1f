/*
 * Loads a page of products for a set of categories from the "api/products/category" endpoint.
 * ProductListPresenter builds the query, including a sort value derived by mapSortType, and sends
 * it through ProductListApi, which ties the request to the fragment's lifecycle. The result or
 * error goes to ProductListCallback. A loading flag is set when a request starts and cleared when
 * it succeeds, fails or is cancelled, so callers can check isLoading before asking for more.
 */
package cn.lannenia.coupon.main.product;

import android.text.TextUtils;

import rx.Subscription;

import cn.lannenia.base.callback.ErrorCallback;
import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.model.bean.product.ProductListBean;

import com.trello.rxlifecycle.LifecycleProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表相关Api和Presenter
 */
public class ProductList {

    public static class ProductListApi extends LifecycleBinder {
        public ProductListApi(LifecycleProvider provider) {
            super(provider);
        }

        /**
         * Returns the Subscription so the presenter can cancel the request later.
         */
        public Subscription requestProducts(Map<String, Object> paramMap, ApiCallback<ProductListBean> callback) {
            return subscribeWithCallback(ApiClient.getInstance().get("api/products/category", paramMap, ProductListBean.class), callback);
        }
    }

    public interface ProductListCallback extends ErrorCallback {
        void onProductsLoaded(ProductListBean beans);
    }

    public static class ProductListPresenter extends ContextHolder {
        private ProductListApi api;
        private ProductListCallback callback;
        private Subscription subscription = null;
        /**
         * Cleared by whichever request finishes or by cancelRequest; read through isLoading.
         */
        private boolean loading = false;

        public ProductListPresenter(BaseFragment fragment, ProductListCallback callback) {
            // The activity supplies the context for the common parameters, while the fragment is
            // the lifecycle provider for the request.
            super(fragment.getActivity());
            this.api = new ProductListApi(fragment);
            this.callback = callback;
        }

        /**
         * 映射服务器使用的排序规则
         */
        public int mapSortType(int serverSort, int sortType) {
            switch (sortType) {
                case 0:
                    return 1;
                case 1:
                case 2:
                    return -1;
                default:
                    return serverSort;
            }
        }

        /**
         * 取消请求
         */
        public void cancelRequest() {
            // An absent or already unsubscribed subscription is left alone. The flag is reset
            // either way, so a new load can start.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            loading = false;
        }

        public void loadProducts(List<Long> categoryIds, int sortType, int serverSort, int page, int total, int isIndex) {
            Map<String, Object> param = new HashMap<>();
            // Ids are joined with commas, so [3, 7] becomes "3,7" and an empty list sends an empty
            // string.
            String categories = TextUtils.join(",", categoryIds);
            param.put("category_id", categories);
            param.put("sort_type", sortType);
            param.put("sort", mapSortType(serverSort, sortType));
            param.put("page_no", page);
            // Page size is fixed at 20, whatever the caller passes as total.
            param.put("page_size", 20);
            param.put("total", total);
            param.put("is_index", isIndex);
            // Shared request parameters are added to the same map after the specific ones.
            CommonParams.append(context, param);

            // Set before the request is sent, so a check of isLoading while the call is under way
            // already sees true.
            loading = true;
            subscription = api.requestProducts(param, new DefaultApiCallback<ProductListBean>() {
                @Override
                public void onError(ApiError error) {
                    // The flag is cleared after the callback runs, so isLoading still returns true
                    // inside onLoadError or onProductsLoaded.
                    if (callback != null) {
                        callback.onLoadError(error);
                    }
                    loading = false;
                }

                @Override
                public void onSuccess(ProductListBean response) {
                    if (callback != null) {
                        callback.onProductsLoaded(response);
                    }
                    loading = false;
                }
            });
        }

        public boolean isLoading() {
            return loading;
        }
    }
}
