/*
 * Two presenters share the fan endpoints: FansPresenter loads a fans summary and a paged fan list,
 * and Presenter searches fans by nickname. Each call builds a fresh parameter map, adds the shared
 * CommonParams, and hands the map to its own private FansApi. FansApi fetches one of three
 * api/auth/fans endpoints and delivers the parsed bean to a DefaultApiCallback. Each callback then
 * sends a network error, or a body it cannot use, to the matching error method of its view.
 * FansApi gets the presenter's Context through LifecycleBinder, so each request is subscribed
 * through that binder.
 */
package cn.lannenia.coupon.main.fans;

import android.content.Context;

import cn.lannenia.base.callback.ErrorCallback;
import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.model.bean.fans.Fans;
import cn.lannenia.coupon.model.bean.fans.FansData;
import cn.lannenia.coupon.model.bean.fans.FansListBean;
import cn.lannenia.coupon.model.bean.fans.FansSearchResultBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansContract {

    /**
     * Summary and list failures have separate error callbacks, so one can fail while the other
     * still shows.
     */
    public interface FansView extends ErrorCallback {

        void showSummary(FansData fansData);

        void showSummaryError(Exception error);

        void showFans(List<Fans> fansList, int pageIndex);

        void showFansError(Exception error);
    }

    /**
     * Each method sends the given map unchanged through ApiClient, parses the body into the named
     * bean class, and subscribes through LifecycleBinder's subscribeWithCallback.
     */
    private static class FansApi extends LifecycleBinder {

        public FansApi(Context context) {
            super(context);
        }

        public void fetchFansSummary(Map<String, Object> params, ApiCallback<FansData> callback) {
            subscribeWithCallback(ApiClient.getInstance().fetch("api/auth/fans", params, FansData.class), callback);
        }

        public void fetchFansList(Map<String, Object> params, ApiCallback<FansListBean> callback) {
            subscribeWithCallback(ApiClient.getInstance().fetch("api/auth/fans/list", params, FansListBean.class), callback);
        }

        public void searchFans(Map<String, Object> params, ApiCallback<FansSearchResultBean> callback) {
            subscribeWithCallback(ApiClient.getInstance().fetch("api/auth/fans/search", params, FansSearchResultBean.class), callback);
        }
    }

    /**
     * The summary and the list are separate requests; neither waits for the other, so they may
     * answer in either order.
     */
    public static class FansPresenter extends ContextHolder {

        private FansView view;
        private FansApi api;

        public FansPresenter(Context context, FansView view) {
            super(context);
            this.view = view;
            api = new FansApi(context);
        }

        /**
         * The summary request carries only the common params.
         */
        public void loadFansSummary() {
            Map<String, Object> params = new HashMap<>();
            CommonParams.append(context, params);
            // The summary call sends only the common params, so every user gets their own summary
            // from the server's side of the session.
            api.fetchFansSummary(params, new DefaultApiCallback<FansData>() {
                @Override
                public void onError(ApiError error) {
                    view.showSummaryError(error);
                }

                @Override
                public void onSuccess(FansData fansData) {
                    // A successful call with no body is turned into a summary error, so
                    // showSummary is only reached with a non-null FansData.
                    if (fansData != null) {
                        view.showSummary(fansData);
                    } else {
                        view.showSummaryError(new Exception());
                    }
                }
            });
        }

        /**
         * The level argument travels under the "type" key. Page size is fixed at 20.
         */
        public void loadFans(int page, int level) {
            // For example, loadFans(2, 1) sends page=2, size=20, type=1, plus whatever
            // CommonParams adds.
            Map<String, Object> params = new HashMap<>();
            params.put("page", page);
            params.put("size", 20);
            params.put("type", level);
            CommonParams.append(context, params);
            api.fetchFansList(params, new DefaultApiCallback<FansListBean>() {
                @Override
                public void onError(ApiError error) {
                    view.showFansError(error);
                }

                @Override
                public void onSuccess(FansListBean fansListBean) {
                    if (fansListBean != null && fansListBean.getContent() != null) {
                        // The page index handed to the view comes from the response, not from the
                        // page requested, so the view follows what the server reports.
                        view.showFans(fansListBean.getContent(), fansListBean.getPage_index());
                    } else {
                        // A null body or missing content is reported through showFansError with a
                        // bare Exception, not as an empty page.
                        view.showFansError(new Exception());
                    }
                }
            });
        }
    }

    /**
     * The fan search screen: the fans found, or the reason the search failed.
     */
    public interface View2 {

        void showError(String msg);

        void showSearchResult(List<Fans> searchResult);
    }

    /**
     * Builds its own FansApi and uses only the search endpoint.
     */
    public static class Presenter extends ContextHolder {

        private View2 view;
        private FansApi api;

        public Presenter(Context context, View2 view) {
            super(context);
            this.view = view;
            api = new FansApi(context);
        }

        /**
         * Looks the user's fans up by nickname.
         */
        public void search(String nickName) {
            Map<String, Object> params = new HashMap<>();
            // The nickname is sent as given, with no trim or empty check here.
            params.put("nick_name", nickName);
            CommonParams.append(context, params);
            api.searchFans(params, new DefaultApiCallback<FansSearchResultBean>() {
                @Override
                public void onError(ApiError error) {
                    // Network and parse failures reach the view as the ApiError's message.
                    view.showError(error.getMessage());
                }

                @Override
                public void onSuccess(FansSearchResultBean result) {
                    // There are three outcomes: no body gives showError(null); a status equal to
                    // ApiClient.SUCCESS passes result.data on as it is, so it may be empty; any
                    // other status shows the server's desc.
                    if (result == null) {
                        view.showError(null);
                    } else if (result.status == ApiClient.SUCCESS) {
                        view.showSearchResult(result.data);
                    } else {
                        view.showError(result.desc);
                    }
                }
            });
        }
    }
}
