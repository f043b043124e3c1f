/*
 * Pages through keyword search results from "api/search". SearchResultPresenter puts the page
 * number and size together with the common parameters, and SearchResultApi sends the keyword
 * request tied to the fragment's lifecycle. The response reaches SearchResultView's
 * onResultsLoaded, while errors go through the presenter's public onError to the view's
 * onLoadError.
 */
package cn.lannenia.coupon.main.product;

import cn.lannenia.base.callback.ErrorCallback;
import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.model.bean.product.SearchResultPageBean;

import java.util.HashMap;
import java.util.Map;

public class SearchResults {

    public static class SearchResultApi extends LifecycleBinder {
        public SearchResultApi(BaseFragment fragment) {
            super(fragment);
        }

        public void requestSearchResults(Map<String, Object> param, String keyword, ApiCallback<SearchResultPageBean> callback) {
            subscribeWithCallback(ApiClient.getInstance().search("api/search", keyword, param, SearchResultPageBean.class), callback);
        }
    }

    public interface SearchResultView extends ErrorCallback{
        void onResultsLoaded(SearchResultPageBean results);
    }

    public static class SearchResultPresenter extends ContextHolder {
        private SearchResultApi api;
        private SearchResultView view;

        public SearchResultPresenter(BaseFragment fragment, SearchResultView view) {
            // The activity supplies the context for the common parameters; the fragment is what
            // the request is bound to.
            super(fragment.getActivity());
            this.view = view;
            this.api = new SearchResultApi(fragment);
        }

        /**
         * Page and size are passed through unchanged, so page 2 and size 20 send page=2 and
         * size=20 along with the keyword.
         */
        public void search(String keyword, int page, int size) {
            Map<String, Object> param = new HashMap<>();
            param.put("page", page);
            param.put("size", size);
            CommonParams.append(context, param);

            api.requestSearchResults(param, keyword, new DefaultApiCallback<SearchResultPageBean>() {

                @Override
                public void onError(ApiError error) {
                    // Qualified with the outer class because the anonymous callback has its own
                    // onError, and an unqualified call would recurse into itself.
                    SearchResultPresenter.this.onError(error);
                }

                @Override
                public void onSuccess(SearchResultPageBean response) {
                    // Results are dropped when no view is attached.
                    if (view != null) {
                        view.onResultsLoaded(response);
                    }
                }
            });
        }

        /**
         * Reports any Throwable to the view through onLoadError. It does nothing when view is null.
         */
        public void onError(Throwable e) {
            if (view != null) {
                view.onLoadError(e);
            }
        }
    }
}
