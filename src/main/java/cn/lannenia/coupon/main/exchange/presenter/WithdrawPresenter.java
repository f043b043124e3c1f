/*
 * Drives the withdrawal flow for a WithdrawView. checkWithdraw asks the server whether a
 * withdrawal may proceed, and submitWithdraw posts the amount as a JSON body. Both fill a fresh
 * params map through CommonParams.append, send it through the single WithdrawApi built in the
 * constructor, and map each outcome onto one view callback. A null view makes every response a
 * no-op.
 */
package cn.lannenia.coupon.main.exchange.presenter;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.exchange.api.WithdrawApi;
import cn.lannenia.coupon.main.exchange.view.WithdrawView;
import cn.lannenia.coupon.model.bean.exchange.CheckWithdrawBean;
import cn.lannenia.coupon.model.bean.exchange.PostWithdrawBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawPresenter extends ContextHolder{

    /**
     * Created once per presenter with the same context, so both requests share one
     * LifecycleBinder.
     */
    private WithdrawApi withdrawApi;
    private WithdrawView view;

    public WithdrawPresenter(Context context, WithdrawView view) {
        super(context);
        withdrawApi = new WithdrawApi(context);
        this.view = view;
    }

    /**
     * Sends only the common params, with no body.
     */
    public void checkWithdraw() {
        Map<String, Object> params = new HashMap<>();
        CommonParams.append(context, params);
        withdrawApi.checkWithdraw(params, new Observer<CheckWithdrawBean>(){
            // Observer does not declare onSuccess, so this runs only because onNext forwards to
            // it.
            public void onSuccess(CheckWithdrawBean checkWithdrawBean) {
                if (view != null) {
                    if (checkWithdrawBean != null) {
                        // Any status other than ApiClient.SUCCESS is passed to the view together
                        // with the server's desc, so the view can branch on the code.
                        if (checkWithdrawBean.getStatus() == ApiClient.SUCCESS) {
                            view.onCheckPassed();
                        } else {
                            view.showCheckFailure(checkWithdrawBean.getStatus(),checkWithdrawBean.getDesc());
                        }
                    } else {
                        // A null response is reported the same way as a transport error in
                        // onError, with code -1 and an empty desc.
                        view.showCheckFailure(-1, "");
                    }
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showCheckFailure(-1, "");
                }
            }

            @Override
            public void onNext(CheckWithdrawBean checkWithdrawBean) {
                onSuccess(checkWithdrawBean);
            }
        });
    }

    /**
     * The amount goes under the key "money", so coins 500 gives the body {"money":500}.
     */
    public void submitWithdraw(int coins) {
        Map<String, Object> params = new HashMap<>();
        CommonParams.append(context, params);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("money", coins);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        withdrawApi.postWithdraw(params, jsonBody.toString(), new Observer<PostWithdrawBean>() {

            public void onSuccess(PostWithdrawBean postWithdrawBean) {
                if (view != null) {
                    if (postWithdrawBean != null) {
                        if (postWithdrawBean.getStatus() == ApiClient.SUCCESS) {
                            view.onWithdrawSuccess();
                        } else {
                            // The server's desc is shown unchanged, with no fallback text if it is
                            // empty.
                            view.showWithdrawFailure(postWithdrawBean.getDesc());
                        }
                    } else {
                        // A null response uses the localized server_error string, the same text
                        // shown on a transport error.
                        view.showWithdrawFailure(context.getString(R.string.server_error));
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showWithdrawFailure(context.getString(R.string.server_error));
                }
            }

            @Override
            public void onNext(PostWithdrawBean postWithdrawBean) {
                onSuccess(postWithdrawBean);
            }
        });
    }
}
