/*
 * Groups the view contract, the API wrapper and the presenter that load an income summary.
 * IncomeBriefPresenter.loadBrief builds the common params and IncomeBriefApi fetches the brief
 * endpoint through LifecycleBinder. The DefaultApiCallback then turns the result into either
 * showBrief or showError on the view passed at construction.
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
import cn.lannenia.coupon.model.bean.fans.IncomeDetail;

import java.util.HashMap;
import java.util.Map;

public class IncomeBrief {

    public interface IncomeBriefView extends ErrorCallback {

        void showBrief(IncomeDetail brief);

        void showError(Exception error);
    }

    /**
     * Private, so only the presenter below can create it.
     */
    private static class IncomeBriefApi extends LifecycleBinder {

        public IncomeBriefApi(Context context) {
            super(context);
        }

        /**
         * Uses fetch and subscribeWithCallback with an ApiCallback, unlike the withdrawal API's
         * request and Observer pair.
         */
        public void fetchBrief(Map<String, Object> params, ApiCallback<IncomeDetail> callback) {
            subscribeWithCallback(ApiClient.getInstance().fetch("api/auth/money/brief/v2", params, IncomeDetail.class), callback);
        }
    }

    public static class IncomeBriefPresenter extends ContextHolder {

        private IncomeBriefView view;
        private IncomeBriefApi api;

        public IncomeBriefPresenter(Context context, IncomeBriefView view) {
            super(context);
            this.view = view;
            api = new IncomeBriefApi(context);
        }

        /**
         * The view is called without a null check, so it must still be set when the response
         * arrives.
         */
        public void loadBrief() {
            Map<String, Object> params = new HashMap<>();
            CommonParams.append(context, params);
            api.fetchBrief(params, new DefaultApiCallback<IncomeDetail>() {
                @Override
                public void onError(ApiError error) {
                    // The ApiError is handed to showError(Exception), which compiles only because
                    // ApiError is an Exception subtype.
                    view.showError(error);
                }

                @Override
                public void onSuccess(IncomeDetail incomeDetail) {
                    if (incomeDetail != null) {
                        view.showBrief(incomeDetail);
                    } else {
                        // A null body becomes a bare Exception with no message, which the view
                        // cannot tell apart from other failures by its text.
                        view.showError(new Exception());
                    }
                }
            });
        }
    }
}
