/*
 * Loads a paged list of income records within a time range, optionally filtered by type.
 * IncomeFlowPresenter.loadFlows puts the paging and range keys into a map, adds the common params
 * and sends them through IncomeFlowApi to the flows endpoint. The callback passes the list and its
 * total to showFlows, or reports an exception to showError.
 */
package cn.lannenia.coupon.main.fans;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.base.callback.ErrorCallback;
import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.model.bean.fans.IncomeItem;
import cn.lannenia.coupon.model.bean.fans.IncomeListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeFlow {

    public interface IncomeFlowView extends ErrorCallback {

        void showError(Exception error);

        void showFlows(List<IncomeItem> flows, int total);
    }

    /**
     * Private and used only by the presenter, which creates it in its constructor.
     */
    private static class IncomeFlowApi extends LifecycleBinder {

        public IncomeFlowApi(Context context) {
            super(context);
        }

        public void fetchFlows(Map<String, Object> params, ApiCallback<IncomeListBean> callback) {
            subscribeWithCallback(ApiClient.getInstance().fetch("api/auth/money/flows/v2", params, IncomeListBean.class), callback);
        }
    }

    public static class IncomeFlowPresenter extends ContextHolder {

        private IncomeFlowView view;
        private IncomeFlowApi api;

        public IncomeFlowPresenter(Context context, IncomeFlowView view) {
            super(context);
            this.view = view;
            api = new IncomeFlowApi(context);
        }

        /**
         * Every argument is sent unchanged except type, which is sent only when it is non-empty.
         */
        public void loadFlows(int page, int count, long start, long end, String type) {
            Map<String, Object> params = new HashMap<>();
            params.put("page", page);
            // The page size is fixed at 20 whatever count the caller passes, and count travels as
            // a separate key.
            params.put("size", 20);
            params.put("count", count);
            // start and end are sent as longs, unlike the string range used by IncomeReport.
            params.put("start", start);
            params.put("end", end);
            // The type filter is sent for a tab of one income type; the "all" tab has none.
            if (!TextUtils.isEmpty(type)) {
                params.put("type", type);
            }

            // Added after the request-specific keys, so one map carries both sets.
            CommonParams.append(context, params);
            api.fetchFlows(params, new DefaultApiCallback<IncomeListBean>() {
                @Override
                public void onError(ApiError error) {
                    view.showError(error);
                }

                @Override
                public void onSuccess(IncomeListBean incomeListBean) {
                    // An empty but non-null list still reaches showFlows, so the view handles the
                    // no-records case itself.
                    if (incomeListBean != null && incomeListBean.getContent() != null) {
                        // The total comes from the bean, not from the list size, so the view can
                        // tell how many records exist beyond this page.
                        view.showFlows(incomeListBean.getContent(), incomeListBean.getTotal());
                    } else {
                        // A missing bean or content list is reported as a bare Exception, as on
                        // the other income screens.
                        view.showError(new Exception());
                    }
                }
            });
        }
    }
}
