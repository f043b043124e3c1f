package cn.lannenia.coupon.model.bean.exchange;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * Answer to the check before a withdraw (1005: the user does not qualify).
 */
public class CheckWithdrawBean extends BaseResultBean {
}
