package cn.lannenia.coupon.model.bean.exchange;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * Answer to a submitted withdraw order.
 */
public class PostWithdrawBean extends BaseResultBean {
}
