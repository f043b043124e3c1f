/*
 * Callbacks through which OrderPresenter hands a loaded page, or its failure, back to the view.
 */
package cn.lannenia.coupon.main.order;

import cn.lannenia.coupon.model.bean.OrderBean;

import java.util.List;

public interface OrderListener {

    void onLoadError(Exception e);

    void onLoadSuccess(List<OrderBean> data, boolean shouldRefresh, boolean shouldLoadMore);
}
