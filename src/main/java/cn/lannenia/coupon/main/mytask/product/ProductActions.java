/*
 * Groups the like and collect features for products. ProductActionPresenter builds each request's
 * parameters and appends the common ones. It then calls ProductActionApi, which subscribes through
 * subscribeWithCallback, bound to the fragment that was passed in as its lifecycle. The results
 * return to CollectCallback: a product list, a collect page, a toggle result, or an error.
 */
package cn.lannenia.coupon.main.mytask.product;

import cn.lannenia.base.callback.ErrorCallback;
import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.model.bean.BooleanResult;
import cn.lannenia.coupon.model.bean.mytask.CollectPageBean;
import cn.lannenia.coupon.model.bean.product.ProductListBean;

import com.trello.rxlifecycle.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 商品操作
 */

public class ProductActions {
    /**
     * Each method needs the constructor to have run, because that is where api and callback are
     * set; every callback call is skipped when callback is null.
     */
    public static class ProductActionPresenter extends ContextHolder {

        private ProductActions.CollectCallback callback;
        private ProductActionApi api;

        public ProductActionPresenter(BaseFragment fragment, ProductActions.CollectCallback callback) {
            // The context is the fragment's activity, while the API uses the fragment itself as
            // its LifecycleProvider, so requests are tied to the fragment's lifecycle.
            super(fragment.getActivity());
            this.callback = callback;
            api = new ProductActionApi(fragment);
        }

        /**
         * 喜欢商品
         */
        public void loadLikedProducts() {
            HashMap<String, Object> params = new HashMap<>();
            CommonParams.append(context, params);
            // On error the list is null and a bare Exception is passed, so the ApiError details
            // are lost. On success the exception is null, but the result may still be null.
            api.postLikeProduct(params, new DefaultApiCallback<ProductListBean>() {
                @Override
                public void onError(ApiError apiError) {
                    if (callback != null) {
                        callback.onProductList(null, new Exception());
                    }
                }

                @Override
                public void onSuccess(ProductListBean result) {
                    if (callback != null) {
                        callback.onProductList(result, null);
                    }
                }
            });
        }

        /**
         * 加载收藏页面事件
         */
        public void loadCollectPage(final int pageNo, final int action, int total) {
            Map<String, Object> params = new HashMap<>();
            // The page size is fixed at 20, so for example page_no 3 asks for items 41 to 60, if
            // pages are counted from 1.
            params.put("page_no", pageNo);
            params.put("page_size", 20);
            params.put("action", action);
            params.put("total", total);
            CommonParams.append(context, params);
            // The callback sees two kinds of errors: an ApiError from the request, or a plain
            // Exception when the server returned no page.
            api.postCollectAction(params, new DefaultApiCallback<CollectPageBean>() {
                @Override
                public void onError(ApiError apiError) {
                    if (callback != null) {
                        callback.onError(apiError);
                    }
                }

                @Override
                public void onSuccess(CollectPageBean result) {
                    if (result == null) {
                        if (callback != null) {
                            callback.onError(new Exception());
                        }


                    } else {
                        if (callback != null) {
                            callback.onCollectPage(result);
                        }

                    }
                }
            });
        }

        /**
         * 添加或取消收藏
         */
        public void toggleProduct(final long productId, int action) {
            // The action value is passed through unchanged, so whether the call adds or removes a
            // product depends on the value the caller chooses.
            Map<String, Object> params = new HashMap<>();
            params.put("action", action);
            params.put("product_id", productId);
            CommonParams.append(context, params);
            api.postProductAction(params, new DefaultApiCallback<BooleanResult>() {
                @Override
                public void onError(ApiError apiError) {
                    if (callback != null) {
                        // On failure the callback gets an empty BooleanResult with no tag set, so
                        // it cannot tell which product the failure was for.
                        callback.onBooleanResult(new BooleanResult());
                    }
                }

                @Override
                public void onSuccess(BooleanResult result) {
                    if (callback == null) {
                        return;
                    }
                    if (result != null) {
                        // Setting tag to productId lets the callback match the result to the
                        // product that was toggled, since several toggles can be in flight at
                        // once.
                        result.tag = productId;
                        callback.onBooleanResult(result);
                    } else {
                        callback.onBooleanResult(new BooleanResult());
                    }
                }
            });
        }
    }

    /**
     * onError takes an Exception, and loadCollectPage passes an ApiError to it, so either kind
     * reaches the same method.
     */
    public interface CollectCallback extends ErrorCallback {
        void onBooleanResult(BooleanResult result);

        void onCollectPage(CollectPageBean bean);

        void onProductList(ProductListBean bean, Exception e);

        void onError(Exception e);
    }

    public static class ProductActionApi extends LifecycleBinder {

        public ProductActionApi(LifecycleProvider lifecycle) {
            super(lifecycle);
        }

        /**
         * 收藏页面
         */
        public void postCollectAction(Map<String, Object> queryMap, ApiCallback<CollectPageBean> callback) {
            // This uses a GET despite the "post" in the method name; the collect page and the
            // toggle share the same path but use different client methods.
            Observable<CollectPageBean> observable = ApiClient
                    .getInstance().get("api/auth/products/action", queryMap, CollectPageBean.class);
            subscribeWithCallback(observable, callback);
        }

        /**
         * 喜欢的商品
         */
        public void postLikeProduct(Map<String, Object> queryMap, ApiCallback<ProductListBean> callback) {
            Observable<ProductListBean> observable = ApiClient
                    .getInstance().get("api/products/like", queryMap, ProductListBean.class);
            subscribeWithCallback(observable, callback);
        }

        /**
         * 添加取消收藏
         */
        public void postProductAction(Map<String, Object> queryMap, ApiCallback<BooleanResult> callback) {
            // Toggling goes through ApiClient.update on the path that postCollectAction reads with
            // get.
            Observable<BooleanResult> observable = ApiClient
                    .getInstance().update("api/auth/products/action", queryMap, BooleanResult.class);
            subscribeWithCallback(observable, callback);
        }
    }
}
