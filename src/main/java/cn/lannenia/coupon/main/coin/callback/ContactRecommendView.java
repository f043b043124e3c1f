package cn.lannenia.coupon.main.coin.callback;

import cn.lannenia.coupon.model.bean.coin.ContactResultBean;

/**
 * View callback that receives a loaded ContactResultBean and a completion hook named onComplete2.
 */
public interface ContactRecommendView {
    void onContactResult(ContactResultBean mData);

    void onComplete2();
}
