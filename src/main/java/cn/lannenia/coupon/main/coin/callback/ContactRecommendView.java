package cn.lannenia.coupon.main.coin.callback;

import cn.lannenia.coupon.model.bean.coin.ContactResultBean;

/**
 * View callback that receives a loaded ContactResultBean and a failure hook named onRequestFailed.
 */
public interface ContactRecommendView {
    void onContactResult(ContactResultBean mData);

    void onRequestFailed();
}
