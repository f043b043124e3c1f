/*
 * Fetches recommended products. RecommendPresenter puts the origin into the query parameters along
 * with the common parameters, and serializes the click action to JSON as the request body.
 * RecommendApi posts both with postForList and parses the reply as a list of ProductDataBean. The
 * result or error then goes to RecommendCallback.
 */
package cn.lannenia.coupon.main.mytask.product;

import android.content.Context;

import cn.lannenia.base.callback.ErrorCallback;
import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.model.ActionBean;
import cn.lannenia.coupon.model.bean.mainpage.ProductDataBean;
import cn.lannenia.coupon.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class RecommendTasks {
    /**
     * Presenter for recommended products. Errors go to onLoadError and lists go to onRecommendList.
     * With a null callback both are dropped.
     */
    public static class RecommendPresenter extends ContextHolder {

        /**
         * The api field is set only in the constructor, so loadRecommendProducts relies on that
         * constructor having run.
         */
        private RecommendApi api = null;
        private RecommendCallback callback;
        public RecommendPresenter(Context context, RecommendCallback callback) {
            super(context);
            api = new RecommendApi(context);
            this.callback = callback;
        }

        /**
         * 向后台拉取产品推荐
         */
        public void loadRecommendProducts(final int origin, ActionBean action) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("origin", origin);
            CommonParams.append(context, params);
            // The action bean goes into the request body as JSON and is not added to the query
            // map.
            String body = JsonUtils.toJson(action);
            api.loadRecommend(params, body, new DefaultApiCallback<List<ProductDataBean>>() {
                @Override
                public void onError(ApiError apiError) {
                    if (callback != null) {
                        callback.onLoadError(apiError);
                    }
                }

                @Override
                public void onSuccess(List<ProductDataBean> result) {
                    if (callback != null) {
                        callback.onRecommendList(result);
                    }
                }
            });
        }
    }

    public static class RecommendApi extends LifecycleBinder {

        public RecommendApi(Context context) {
            super(context);
        }

        /**
         * 加载产品推荐
         *
         * @param queryMap 推荐基础信息
         * @param action   点击标识
         * @param callback 回调
         */
        public void loadRecommend(Map<String, Object> queryMap, String action, ApiCallback<List<ProductDataBean>> callback) {
            // The query map and the JSON body are sent together, and the reply is parsed into a
            // List of ProductDataBean items.
            Observable<List<ProductDataBean>> observable = ApiClient.getInstance().postForList
                    ("api/products/recommend", action, queryMap, ProductDataBean.class);
            subscribeWithCallback(observable, callback);
        }
    }

    /**
     * Only the list method is declared here; onLoadError, which the presenter also calls, comes
     * from ErrorCallback.
     */
    public interface RecommendCallback extends ErrorCallback {
        void onRecommendList(List<ProductDataBean> list);
    }


}
