package cn.lannenia.coupon.main.coin.presenter;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.common.http.callback.DefaultApiCallback;
import cn.lannenia.common.http.error.ApiError;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.coin.callback.CoinDetailsView;
import cn.lannenia.coupon.main.coin.data.GoldFlowsApi;
import cn.lannenia.coupon.model.bean.BooleanResult;
import cn.lannenia.coupon.model.bean.coin.GoldFlowsResultBean;

import java.util.HashMap;
import java.util.Map;

public class GoldPresenter extends ContextHolder {
    private GoldFlowsApi api;
    /**
     * Set only through setCallback. Until then, results are dropped.
     */
    private CoinDetailsView callback;

    public GoldPresenter(Context context) {
        super(context);
        api = new GoldFlowsApi(context);
    }

    public void updateGold(int gold) {
        Map<String, Object> params = new HashMap<>();
        params.put("gold", gold);
        CommonParams.append(context, params);
        // gold is sent as an int, unlike the page values in loadGoldFlows, which are sent as
        // strings.
        api.postGoldMoney(params, new DefaultApiCallback<BooleanResult>() {
            @Override
            public void onSuccess(BooleanResult booleanResult) {
                if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * page and page_size are sent as strings. An error or null data both end in onFinish.
     */
    public void loadGoldFlows(int page, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page + "");
        params.put("page_size", pageSize + "");
        CommonParams.append(context, params);
        api.fetchGoldFlows(params, new Observer<GoldFlowsResultBean.GoldFlowsData>() {
            @Override
            public void onNext(GoldFlowsResultBean.GoldFlowsData value) {
                onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onCompleted() {

            }

            // Only a non-null body reaches onSuccess.
            public void onSuccess(GoldFlowsResultBean.GoldFlowsData resultBean) {
                if (resultBean != null) {
                    if (callback != null) {
                        callback.onSuccess(resultBean);
                    }
                } else {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }
        });
    }

    public void setCallback(CoinDetailsView callback) {
        this.callback = callback;
    }
}
