package cn.lannenia.coupon.event;

import cn.lannenia.coupon.model.bean.mytask.GiftGoldResultBean;

/**
 * Carries the gift coins just claimed.
 */
public class GiftGoldHolder {
    public GiftGoldResultBean.GiftGoldData giftGoldData;
}
