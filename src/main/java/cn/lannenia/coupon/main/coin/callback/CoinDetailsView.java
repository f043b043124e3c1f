/*
 * Receives the outcome of a coin-flow load: the flows data on success, an ApiError on failure,
 * plus a finish hook.
 */
package cn.lannenia.coupon.main.coin.callback;

import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.model.bean.coin.GoldFlowsResultBean;

public interface CoinDetailsView {
    void onSuccess(GoldFlowsResultBean.GoldFlowsData goldFlowsData);

    void onError(ApiError apiError);

    void onFinish();
}
