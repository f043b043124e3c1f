/*
 * Loads a paged income report, either day by day or month by month. The type argument is not sent
 * to the server and only selects the endpoint in IncomeReportApi. The presenter adds page, size,
 * range and common params, and the callback passes the content list to showIncomeReport or reports
 * an exception to showError.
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
import cn.lannenia.coupon.model.bean.fans.IncomeReportBean;
import cn.lannenia.coupon.model.bean.fans.IncomeReportListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeReport {

    public interface IncomeReportView extends ErrorCallback {

        void showError(Exception error);

        void showIncomeReport(List<IncomeReportBean> incomeReportBeans);
    }

    private static class IncomeReportApi extends LifecycleBinder {

        public IncomeReportApi(Context context) {
            super(context);
        }

        /**
         * type is used only to pick the URI and never enters params.
         */
        public void fetchIncomeReport(Map<String, Object> params, int type, ApiCallback<IncomeReportListBean> callback) {
            // type 1 selects the daily path. Any other value, such as 0 or 2, falls through to the
            // monthly path.
            String uri = type == 1 ? "api/auth/money/date" : "api/auth/money/month";
            subscribeWithCallback(ApiClient.getInstance().fetch(uri, params, IncomeReportListBean.class), callback);
        }
    }

    public static class IncomeReportPresenter extends ContextHolder {

        private IncomeReportView view;
        private IncomeReportApi api;

        public IncomeReportPresenter(Context context, IncomeReportView view) {
            super(context);
            this.view = view;
            api = new IncomeReportApi(context);
        }

        /**
         * start and end are strings here and are sent unchanged, so their format must match what
         * the chosen endpoint accepts.
         */
        public void loadIncomeReport(int page, String start, String end, int type) {
            Map<String, Object> params = new HashMap<>();
            params.put("page", page);
            // The page size is fixed at 20 for both the daily and the monthly report.
            params.put("size", 20);
            params.put("start", start);
            params.put("end", end);
            CommonParams.append(context, params);
            api.fetchIncomeReport(params, type, new DefaultApiCallback<IncomeReportListBean>() {
                @Override
                public void onError(ApiError error) {
                    view.showError(error);
                }

                @Override
                public void onSuccess(IncomeReportListBean incomeReportListBean) {
                    // Unlike the flow list, no total is passed on, so the view sees only the
                    // current page's entries.
                    if (incomeReportListBean != null && incomeReportListBean.getContent() != null) {
                        view.showIncomeReport(incomeReportListBean.getContent());
                    } else {
                        // A null bean or content becomes a message-less Exception, matching
                        // IncomeBrief and IncomeFlow.
                        view.showError(new Exception());
                    }
                }
            });
        }
    }
}
