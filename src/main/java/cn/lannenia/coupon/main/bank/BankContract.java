/*
 * BankPresenter builds each request from the common parameters, sends it through ApiClient and
 * hands it to the inherited subscribeObserver. It then reports the answer to the View. loadData
 * answers with showPage or onLoadFailed, claimTask with showRewardResult, and syncCoins with
 * onExchangeResult.
 */
package cn.lannenia.coupon.main.bank;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.model.bean.BooleanResult;
import cn.lannenia.coupon.model.bean.bank.BankPage;
import cn.lannenia.coupon.model.bean.bank.GetRewardResult;
import cn.lannenia.coupon.request.CommonParams;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

/**
 * The bank tab: its page (coin total, interest and tasks), task rewards and the interest
 * collection.
 */
public interface BankContract {

    interface View {
        void showPage(BankPage page);

        void onLoadFailed();

        void showException(Throwable e);

        /** result is null when the claim failed; err then says why, when known. */
        void showRewardResult(GetRewardResult result, ApiError err);

        void onExchangeResult(boolean success, ApiError err);
    }

    class BankPresenter extends LifecycleBinder {
        private final View view;

        public BankPresenter(Context context, View view) {
            super(context);
            this.view = view;
        }

        /**
         * A fresh map is built on every call, so the task_key added in claimTask never leaks into
         * other requests.
         */
        private Map<String, Object> params() {
            Map<String, Object> params = new HashMap<>();
            CommonParams.append(context, params);
            return params;
        }

        /** The page is served to logged-out users too; its task list then stays empty. */
        public void loadData() {
            subscribeObserver(ApiClient.getInstance().request("api/bank", params(), BankPage.class),
                    new Observer<BankPage>() {
                        @Override
                        public void onNext(BankPage page) {
                            // A null page is handled the same way as a failed call: onLoadFailed,
                            // with no error detail.
                            if (page != null) {
                                view.showPage(page);
                            } else {
                                view.onLoadFailed();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onLoadFailed();
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
        }

        /** Claims the reward of the task with this key; the server decides whether it is due. */
        public void claimTask(final String taskKey) {
            Map<String, Object> params = params();
            params.put("task_key", taskKey);
            subscribeObserver(ApiClient.getInstance().post("api/auth/bank/task/receive", params, GetRewardResult.class),
                    new Observer<GetRewardResult>() {
                        @Override
                        public void onNext(GetRewardResult result) {
                            // If the answer leaves the task key empty, the key that was sent is
                            // filled in, so a non-null result still names its task. For example,
                            // claiming "sign" against an answer with an empty key yields a result
                            // whose key is "sign".
                            if (result != null && TextUtils.isEmpty(result.getTaskKey())) {
                                result.setTaskKey(taskKey);
                            }
                            // result can still be null here, after a null answer. The view then
                            // reads it as a failed claim with no reason given.
                            view.showRewardResult(result, null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The throwable is converted with ApiError.from, so the view gets null
                            // for the result and the converted error.
                            view.showRewardResult(null, ApiError.from(e));
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
        }

        /** Moves the interest earned on the bank's principal into the coin balance. */
        public void syncCoins() {
            subscribeObserver(ApiClient.getInstance().post("api/auth/bank/interest/receive", params(), BooleanResult.class),
                    new Observer<BooleanResult>() {
                        @Override
                        public void onNext(BooleanResult result) {
                            // Success needs both a non-null answer and a true result flag. A null
                            // answer counts as a refusal and passes a null error, just like a
                            // false flag.
                            view.onExchangeResult(result != null && result.result, null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed call passes the converted error. A refusal by the server
                            // passes null, which lets the view tell the two cases apart.
                            view.onExchangeResult(false, ApiError.from(e));
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
        }
    }
}
