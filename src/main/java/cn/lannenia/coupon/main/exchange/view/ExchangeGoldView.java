package cn.lannenia.coupon.main.exchange.view;

import cn.lannenia.coupon.model.bean.exchange.WithdrawProductsBean;

/**
 * The coin-exchange screen as ExchangeGoldPresenter sees it.
 */
public interface ExchangeGoldView {

    /** A loaded product list (status 1000); its data may still be empty. */
    void showProducts(WithdrawProductsBean bean);

    /** The products could not be loaded. */
    void showLoadError();

    void onExchangeSuccess();

    /** Why an exchange was refused or failed. */
    void showMessage(String message);
}
