/*
 * Loads the user's money flow summary for MoneyBriefListener through MoneyBriefApi. Data arrives
 * through an Observer: a non-null bean goes to onMoneyBrief, while a null bean or an error calls
 * onRefresh.
 */
package cn.lannenia.coupon.main.mytask.presenter;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.mytask.data.MoneyBriefApi;
import cn.lannenia.coupon.main.mytask.view.MoneyBriefListener;
import cn.lannenia.coupon.model.bean.mytask.MoneyBriefData;

import java.util.HashMap;

/**
 * 资金流水 表现层
 */
public class MoneyBriefPresenter extends ContextHolder {

    private MoneyBriefListener view;
    private MoneyBriefApi api;

    public MoneyBriefPresenter(Context context, MoneyBriefListener listener) {
        super(context);
        view = listener;
        api = new MoneyBriefApi(context);
    }

    //加载资金流水
    public void loadMoneyBrief() {
        HashMap<String, Object> params = new HashMap<>();
        // This request sends only the common parameters and adds none of its own.
        CommonParams.append(context, params);
        api.loadMoneyBrief(params, new Observer<MoneyBriefData>() {
            // This is a helper that onNext calls; it is not part of the Observer interface.
            public void onMoneyBrief(MoneyBriefData data) {
                if (view != null) {
                    if (data != null) {
                        view.onMoneyBrief(data);
                    } else {
                        view.onRefresh();
                    }

                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error itself is dropped, so the view cannot tell a failure from a null
                // result.
                if (view != null) {
                    view.onRefresh();
                }
            }

            @Override
            public void onNext(MoneyBriefData MoneyBriefData) {
                onMoneyBrief(MoneyBriefData);
            }
        });
    }

}
