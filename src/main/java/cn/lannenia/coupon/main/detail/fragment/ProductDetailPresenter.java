/*
 * Turns ProductDetailApi responses into ProductDetailCallback events. Each method starts one
 * request with a DefaultApiCallback subclass that runs the default handling first, then checks the
 * status and data before reporting success or failure. Numeric ids are turned into strings before
 * they reach the API. The callback is fixed at construction. collect, loadEncryptedDetail and
 * recommendation errors produce no callback event.
 */
package cn.lannenia.coupon.main.detail.fragment;

import android.content.Context;

import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.model.bean.CollectBean;
import cn.lannenia.coupon.model.bean.detail.ProductDetailBean;
import cn.lannenia.coupon.model.bean.detail.RecommendBean;

import com.trello.rxlifecycle.LifecycleProvider;

public class ProductDetailPresenter {
    private ProductDetailApi api;
    private ProductDetailCallback callback;

    ProductDetailPresenter(LifecycleProvider provider, ProductDetailCallback call) {
        api = new ProductDetailApi(provider);
        callback = call;
    }

    void loadTkUrl(Context ctx, int action, long goodsId,
                   int origin, int coupon, String title, String pic) {
        api.fetchTkUrlById(ctx, action, goodsId, origin, coupon, title, pic, new DefaultApiCallback<ProductDetailBean>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                // The action is echoed back so the receiver knows which request failed; the
                // ApiError itself is not passed on.
                callback.onTkUrlFailed(action, null);

            }

            @Override
            public void onSuccess(ProductDetailBean data) {
                super.onSuccess(data);
                // Success needs both ApiClient.SUCCESS status and non-null data; a success status
                // with no data still counts as a failure.
                if (data.getStatus() == ApiClient.SUCCESS && data.data != null) {
                    callback.onTkUrlSuccess(action, data.data);
                } else {
                    callback.onTkUrlFailed(action, null);
                }
            }
        });
    }

    /**
     * 加载商品详情
     */
    void loadProduct(Context ctx, long productId, int origin, String img) {
        // productId + "" gives the decimal string, so 42 becomes "42"; img is sent as the extra
        // field of the request body.
        api.fetchProduct(ctx, productId + "", origin, img, new DefaultApiCallback<ProductDetailBean>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                // Unlike loadTkUrl, the ApiError is forwarded here; a bad status or missing data
                // below reports null instead.
                callback.onLoadFailed(error);
            }

            @Override
            public void onSuccess(ProductDetailBean data) {
                super.onSuccess(data);
                if (data.data != null && data.getStatus() == ApiClient.SUCCESS) {
                    callback.onLoadSuccess(data.data);
                } else {
                    callback.onLoadFailed(null);
                }
            }
        });
    }

    /**
     * 收藏
     */
    void collect(Context ctx, long userId, long itemId, int origin, String realItemId) {
        // Always sends action 2 as logged in, so it takes changeCollect's JSON POST path; only the
        // default callback handles the result.
        api.changeCollect(ctx, userId, origin, 2, itemId + "", realItemId, true, new DefaultApiCallback<>());
    }

    /**
     * 收藏
     */
    void toggleCollect(Context ctx, long userId, long itemId, int origin, String realItemId, boolean isLogin) {
        // Sends action 1 and lets isLogin choose between the JSON POST and the GET form inside
        // changeCollect.
        api.changeCollect(ctx, userId, origin, 1, itemId + "", realItemId, isLogin, new DefaultApiCallback<CollectBean>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                callback.onCollectFailed(error);
            }

            @Override
            public void onSuccess(CollectBean data) {
                super.onSuccess(data);
                // Only the status is checked here, not the data.
                if (data.getStatus() == ApiClient.SUCCESS) {
                    callback.onCollectSuccess(data);
                } else {
                    callback.onCollectFailed(null);
                }
            }
        });
    }

    void loadRecommend(Context ctx, long productId, String code) {
        api.fetchRecommend(ctx, productId + "", code, new DefaultApiCallback<RecommendBean>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);

            }

            @Override
            public void onSuccess(RecommendBean data) {
                super.onSuccess(data);
                // Recommendations are reported only when data is non-null; the status is not
                // checked.
                if (data.data != null) {
                    callback.onRecommendLoaded(data.data);
                }
            }
        });
    }

    void loadEncryptedDetail(Context ctx, String url) {
        api.fetchEncryptedDetail(ctx, url, new DefaultApiCallback<Object>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
            }
        });
    }

}
