/*
 * Handles the search page requests. SearchPresenter loads the page content from "api/search/task"
 * and can send a keyword query to "api/search", both through SearchApi, which binds them to a
 * Context rather than a fragment. Task content goes to SearchView's onTasksLoaded and a failure to
 * onLoadFailed.
 */
package cn.lannenia.coupon.main.product;

import android.content.Context;

import cn.lannenia.base.callback.ErrorCallback;
import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.model.bean.product.SearchPageBean;
import cn.lannenia.coupon.model.bean.product.SearchResultPageBean;

import java.util.HashMap;
import java.util.Map;

public class SearchProducts {

    public static class SearchApi extends LifecycleBinder {
        public SearchApi(Context context) {
            super(context);
        }

        /**
         * Unlike the product list API, neither request returns its Subscription, so callers cannot
         * cancel them.
         */
        public void requestSearchTask(Map<String, Object> paramMap, ApiCallback<SearchPageBean> callback) {
            subscribeWithCallback(ApiClient.getInstance().get("api/search/task", paramMap, SearchPageBean.class), callback);
        }

        public void requestSearch(Map<String, Object> paramsMap, String keyword, ApiCallback<SearchResultPageBean> callback) {
            subscribeWithCallback(ApiClient.getInstance().search("api/search", keyword, paramsMap, SearchResultPageBean.class), callback);
        }
    }

    /**
     * loadTasks reports failure through onLoadFailed. The inherited onLoadError is not called for it.
     */
    public interface SearchView extends ErrorCallback{
        void onTasksLoaded(SearchPageBean tasks);
        void onLoadFailed();
    }

    public static class SearchPresenter extends ContextHolder {
        private SearchApi api;
        private SearchView view;

        public SearchPresenter(Context context, SearchView view) {
            super(context);
            this.view = view;
            this.api = new SearchApi(context);
        }

        /**
         * 加载搜索页数据
         */
        public void loadTasks() {
            // The task request carries only the common parameters.
            HashMap<String, Object> params = new HashMap<>();
            CommonParams.append(context, params);
            api.requestSearchTask(params, new DefaultApiCallback<SearchPageBean>() {
                @Override
                public void onError(ApiError error) {
                    if (view != null) {
                        view.onLoadFailed();
                    }
                }

                @Override
                public void onSuccess(SearchPageBean response) {
                    // With a null view the response is dropped without notice.
                    if (view != null) {
                        view.onTasksLoaded(response);
                    }
                }
            });
        }

        public void search(String keyword) {
            Map<String, Object> param = new HashMap<>();
            // The keyword request always asks for page 1 with size 2, whatever the keyword.
            param.put("page", 1);
            param.put("size", 2);
            CommonParams.append(context, param);
            api.requestSearch(param, keyword, new DefaultApiCallback<SearchResultPageBean>() {
            });
        }
    }
}
