/*
 * Makes two server calls and reports each result to ExchangeGoldView. loadProducts fetches the
 * withdraw products, and exchange posts the chosen product_id. Both add the common parameters
 * first. Each call handles its result in onNext and onError, and an error status from the server
 * is handled the same way as a failed request.
 */
package cn.lannenia.coupon.main.exchange.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.main.exchange.view.ExchangeGoldView;
import cn.lannenia.coupon.model.bean.base.BaseResultBean;
import cn.lannenia.coupon.model.bean.exchange.WithdrawProductsBean;
import cn.lannenia.coupon.request.CommonParams;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

/**
 * Loads the withdraw products that coins can be exchanged for, and exchanges coins for one. The
 * server decides what may be bought (can_click/can_buy) and checks the balance again.
 */
public class ExchangeGoldPresenter extends LifecycleBinder {
    private final ExchangeGoldView view;

    public ExchangeGoldPresenter(Context context, ExchangeGoldView view) {
        super(context);
        this.view = view;
    }

    public void loadProducts() {
        Map<String, Object> params = new HashMap<>();
        // CommonParams adds the shared parameters to this map before it is sent.
        CommonParams.append(context, params);
        subscribeObserver(ApiClient.getInstance().request("api/auth/withdraw/products", params, WithdrawProductsBean.class),
                new Observer<WithdrawProductsBean>() {
                    @Override
                    public void onNext(WithdrawProductsBean bean) {
                        // A null bean and a non-success status count as a load error, like a
                        // network failure.
                        if (bean != null && bean.status == ApiClient.SUCCESS) {
                            view.showProducts(bean);
                        } else {
                            view.showLoadError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoadError();
                    }

                    // Empty: all handling is done in onNext and onError.
                    @Override
                    public void onCompleted() {
                    }
                });
    }

    public void exchange(long productId) {
        Map<String, Object> params = new HashMap<>();
        // product_id is the only parameter this call adds itself.
        params.put("product_id", productId);
        CommonParams.append(context, params);
        subscribeObserver(ApiClient.getInstance().post("api/auth/withdraw/exchange", params, BaseResultBean.class),
                new Observer<BaseResultBean>() {
                    @Override
                    public void onNext(BaseResultBean result) {
                        if (result != null && result.getStatus() == ApiClient.SUCCESS) {
                            view.onExchangeSuccess();
                        } else {
                            // Falls back to a fixed message when the result is null or carries no
                            // desc.
                            view.showMessage(result == null || TextUtils.isEmpty(result.getDesc()) ? "兑换失败" : result.getDesc());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ApiError.from turns network and parse errors into a message for the
                        // view.
                        view.showMessage(ApiError.from(e).getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
