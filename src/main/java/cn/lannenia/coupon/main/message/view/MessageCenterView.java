package cn.lannenia.coupon.main.message.view;

import cn.lannenia.coupon.model.bean.message.MessageCenterResultBean;

/**
 * The system-message list that MessagePresenter.loadMessages pages.
 */
public interface MessageCenterView {

    /** One page arrived; isFirstLoad is true for page 1. */
    void showMessages(MessageCenterResultBean result, boolean isFirstLoad);

    /** A page could not be loaded; the flag is true for page 1. */
    void onDataLoaded(boolean isFirstPage);
}
